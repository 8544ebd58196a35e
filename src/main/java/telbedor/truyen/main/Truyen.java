/*
 * Plain holder with public mutable fields; DataBaseHelper fills one from each GioiThieu row.
 */
package telbedor.truyen.main;

public class Truyen {
	public int id;
	public String tenTruyen;
	public String tenTacGia;
	
	public Truyen(int _id, String _tenTruyen, String _tenTacGia) {
		this.id = _id;
		this.tenTruyen = _tenTruyen;
		this.tenTacGia = _tenTacGia;
	}
}
