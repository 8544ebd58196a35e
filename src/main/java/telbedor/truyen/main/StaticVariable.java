package telbedor.truyen.main;

//Biến static
public class StaticVariable {
	/**
	 * Name of the SharedPreferences file that holds the reading state and the banner keys.
	 */
	static public String SETTINGS = "settings";//truyền cờ cho sharepref
	static public String CHAPTER_SAVE = "Chaptersave";		//Chương lưu
	static public String TRUYEN_SAVE = "Truyensave";		//Truyện lưu
	static public String SO_CHAPTER = "Sochapter";			//Số chương
	static public String ISSAVE = "IsSave";					//Đã lưu vào chapter chưa
	static public String SCROLL_WEBVIEW_Y = "scrollwebviewy"; //Độ dời scroll trên trục y
	static public String FONTSIZE = "fontsize";				//cỡ chữ theo phần trăm
	
	static public boolean isGetbookmark = false;			//Có lấy giá trị bookmark từ database lên?
	
	/**
	 * Mutable static shared by every screen in the process. Chapters are counted from 1.
	 */
	static public int number_chapter = 1;		//Đây là số của chương. 
	                                            //VD: Chấp chương số 4 thì number_chapter = 4. Quy ước số chương bắt đầu từ 1
	static public int id_truyen = 1;			// mã truyện

	static public float scrolly = 0;			// độ dời scroll y

	static public String DuongDanThuMucTruyen = "/OEBPS";
	/**
	 * loadQuangCao reads linkQC2, not this one.
	 */
	static public String linkQC = "http://truyen-banner.example/getbanner.php";
	static public String linkQC2 = "http://truyen-banner.example/getbanner2.php";
}
