/*
 * Holds program-wide static settings and three passcode checkers. The folder path fields and the
 * date fields start as null or zero, so some caller must assign them before they are read. Each
 * chkPass method compares the entered text with two entries of its own table, chosen by the
 * caller's indexes, after removing hyphens from all three strings. It returns 0 on a match with
 * either entry and 1 otherwise.
 */
package subroutine;

public class CommonArea {

    // ----------- 初期設定を行う ------------------------------------------------------------
    public static String osName = null;

    // 暗号キー
    public static final String key = "CHANGE_ME_KEY_16";

    // 有効期限
    public static final String maxymd = "32051203";

    // メインメニューからログインするために必要なフラグ
    public static int loginAuth = 0;

    // アプリケーションのパス
    public static String userPath = System.getProperty("user.dir");

    // dtbsフォルダ
    public static String dtbsPath = null;
    /**
     * Folder and file name for the SQLite database file.
     */
    public static final String dtbsFold = "folderDB";
    public static final String dtbsName = "staffwork.sqlite";

    // pdfフォルダ
    public static String pdfPath = null;
    public static final String pdfName = "folderPDF";

    // excelフォルダ
    public static String excelPath = null;
    public static final String excelName = "folderEXCEL";

    // サーバーログフォルダ
    public static String logPath = null;
    public static final String logName = "folderLOG";

    // サーバーセーブフォルダ
    public static String savePath = null;
    public static final String saveName = "folderSAVE";

    /**
     * Zero means no date has been stored yet; nothing here keeps commonyymm in step with commonyy
     * and commonmm, so whoever writes them must do it.
     */
    public static int commonyymm = 0;
    public static int commonyy = 0;
    public static int commonmm = 0;
    public static int commondd = 0;

    /**
     * Twenty-four entries, so valid indexes run from 0 to 23.
     */
    private static String[] strPass1 = {"P1-PLACEHOLDER-01", "P1-PLACEHOLDER-02", "P1-PLACEHOLDER-03", "P1-PLACEHOLDER-04",
            "P1-PLACEHOLDER-05", "P1-PLACEHOLDER-06", "P1-PLACEHOLDER-07", "P1-PLACEHOLDER-08",
            "P1-PLACEHOLDER-09", "P1-PLACEHOLDER-10", "P1-PLACEHOLDER-11", "P1-PLACEHOLDER-12",

            "P1-PLACEHOLDER-13", "P1-PLACEHOLDER-14", "P1-PLACEHOLDER-15", "P1-PLACEHOLDER-16",
            "P1-PLACEHOLDER-17", "P1-PLACEHOLDER-18", "P1-PLACEHOLDER-19", "P1-PLACEHOLDER-20",
            "P1-PLACEHOLDER-21", "P1-PLACEHOLDER-22", "P1-PLACEHOLDER-23", "P1-PLACEHOLDER-24"};

    /**
     * Both indexes must lie in 0..23 or the array read throws ArrayIndexOutOfBoundsException, and
     * a null lnkpass throws NullPointerException. Passing the same index twice checks against a
     * single entry.
     */
    public static int chkPass1(String lnkpass, int lnkix1, int lnkix2) {

        // With hyphens removed, "AB-CD" and "ABCD" compare equal, whether the hyphen is in the
        // input or in the table entry.
        String wkpass = lnkpass.replace("-", "");
        String wkpass1 = strPass1[lnkix1].replace("-", "");
        String wkpass2 = strPass1[lnkix2].replace("-", "");
        // 0 = ok , 1 = ng
        if (wkpass.equals(wkpass1)) {
            return 0;
        }
        if (wkpass.equals(wkpass2)) {
            return 0;
        }
        // The equals comparison is case-sensitive, so input that differs only in letter case gets
        // 1.
        return 1;
    }

    private static String[] strPass2 = {"P2-PLACEHOLDER-01", "P2-PLACEHOLDER-02", "P2-PLACEHOLDER-03", "P2-PLACEHOLDER-04",
            "P2-PLACEHOLDER-05", "P2-PLACEHOLDER-06", "P2-PLACEHOLDER-07", "P2-PLACEHOLDER-08",
            "P2-PLACEHOLDER-09", "P2-PLACEHOLDER-10", "P2-PLACEHOLDER-11", "P2-PLACEHOLDER-12",

            "P2-PLACEHOLDER-13", "P2-PLACEHOLDER-14", "P2-PLACEHOLDER-15", "P2-PLACEHOLDER-16",
            "P2-PLACEHOLDER-17", "P2-PLACEHOLDER-18", "P2-PLACEHOLDER-19", "P2-PLACEHOLDER-20",
            "P2-PLACEHOLDER-21", "P2-PLACEHOLDER-22", "P2-PLACEHOLDER-23", "P2-PLACEHOLDER-24"};

    /**
     * Same matching as chkPass1, but against strPass2, so an entry from another table matches only
     * if its text is identical.
     */
    public static int chkPass2(String lnkpass, int lnkix1, int lnkix2) {

        String wkpass = lnkpass.replace("-", "");
        String wkpass1 = strPass2[lnkix1].replace("-", "");
        String wkpass2 = strPass2[lnkix2].replace("-", "");
        // 0 = ok , 1 = ng
        if (wkpass.equals(wkpass1)) {
            return 0;
        }
        if (wkpass.equals(wkpass2)) {
            return 0;
        }
        return 1;
    }

    private static String[] strPass3 = {"P3-PLACEHOLDER-01", "P3-PLACEHOLDER-02", "P3-PLACEHOLDER-03", "P3-PLACEHOLDER-04",
            "P3-PLACEHOLDER-05", "P3-PLACEHOLDER-06", "P3-PLACEHOLDER-07", "P3-PLACEHOLDER-08",
            "P3-PLACEHOLDER-09", "P3-PLACEHOLDER-10", "P3-PLACEHOLDER-11", "P3-PLACEHOLDER-12",

            "P3-PLACEHOLDER-13", "P3-PLACEHOLDER-14", "P3-PLACEHOLDER-15", "P3-PLACEHOLDER-16",
            "P3-PLACEHOLDER-17", "P3-PLACEHOLDER-18", "P3-PLACEHOLDER-19", "P3-PLACEHOLDER-20",
            "P3-PLACEHOLDER-21", "P3-PLACEHOLDER-22", "P3-PLACEHOLDER-23", "P3-PLACEHOLDER-24"};

    /**
     * Same matching as chkPass1, but against strPass3, with the same 0..23 index range.
     */
    public static int chkPass3(String lnkpass, int lnkix1, int lnkix2) {

        String wkpass = lnkpass.replace("-", "");
        String wkpass1 = strPass3[lnkix1].replace("-", "");
        String wkpass2 = strPass3[lnkix2].replace("-", "");
        // 0 = ok , 1 = ng
        if (wkpass.equals(wkpass1)) {
            return 0;
        }
        if (wkpass.equals(wkpass2)) {
            return 0;
        }
        return 1;
    }

}
