/*
 * Holds one chapter: its id, its story's id and its title, plus its detail text, which the
 * three-argument constructor leaves null.
 */
package telbedor.truyen.main;

public class Chuong {
public int id;
public int idTruyen;
public String title;
public String detail;

	public Chuong(int id, int idTruyen, String title, String detail) {
		this.id = id;
		this.idTruyen = idTruyen;
		this.title = title;
		this.detail = detail;
	}

	public Chuong(int id, int idTruyen, String title) {
		this.id = id;
		this.idTruyen = idTruyen;
		this.title = title;
	}

}
