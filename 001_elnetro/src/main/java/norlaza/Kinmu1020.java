/*
 * Shows a modal grid for entering one number per row and per day over a one-month period that
 * starts at the shared CommonArea date, and stores those numbers in requesttbl. The constructor
 * loads the row definitions, builds the labels, cells and buttons, works out the period and its
 * rest days, and then loads the saved values. Every builder depends on the row arrays that
 * initClear fills first. Month setting fills the cells from each row's weekday and holiday
 * defaults, cancel reloads the saved values, and update checks every cell and then replaces the
 * period's rows in one transaction. setGroup switches between the editable state and the locked
 * state shown after a successful update.
 */
package norlaza;

import connect.CnSQLite;

import dbaccess.DbRequest;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import subroutine.CommonArea;
import subroutine.KinmuComboData;
import subroutine.KinmuItemCheck;
import subroutine.KinmuSetDate;
import subroutine.LogWrite;
import subroutine.SetCalendar;

public class Kinmu1020 extends JDialog {

	private static final long serialVersionUID = 1L;

    /**
     * Passed to every DbRequest call and put at the start of each log entry.
     */
    private final String prgname = "Kinmu1020";

    public static JFrame frame = null;

    private JPanel jPanel = null;

    private String sqlQuery = "";

    /**
     * Holds the last control that acted: a button handler writes its button name, and a cell
     * writes "txtnumber" when it gains focus; focusLost reads it to decide whether to check the
     * cell.
     */
    private String itemName = null;

	private JButton btnend = null;
	private JButton btnset = null;
    private JButton btncan = null;
    private JButton btnupt = null;

    /**
     * txtname has one field per row; txtnumber is indexed [row][calendar position 0..30], and the
     * getters create the fields on first use.
     */
    private JTextField txtname[] = null;
    private JTextField txtnumber[][] = null;

    private JLabel lblyymm = null;
    private JLabel lblname = null;
    private JLabel lbldate[] = new JLabel[31];
    private JLabel lblweek[] = new JLabel[31];
    private JLabel lblmsg = null;

    /**
     * oldString is captured when a cell gains focus, newString when Enter is pressed or focus is
     * lost.
     */
    private String oldString = null;
    private String newString = null;

    /**
     * Parallel arrays indexed by row: the row number written as the line column, the row name, and
     * the default numbers for Sunday to Saturday and for holidays.
     */
    private int[] aryrow = null;
    private String[] aryname = null;
    private int[] arysunnum = null;
    private int[] arymonnum = null;
    private int[] arytuenum = null;
    private int[] arywednum = null;
    private int[] arythunum = null;
    private int[] aryfrinum = null;
    private int[] arysatnum = null;
    private int[] aryholnum = null;

    /**
     * Calendar arrays from SetCalendar with 31 entries; position i is also column i of txtnumber.
     */
    private int[] aryyy = new int[31];
    private int[] arymm = new int[31];
    private int[] arydd = new int[31];
    private int[] aryweek = new int[31];
    private String[] aryholiday = new String[31];
    /**
     * The index matches the week value, 1 for Sunday up to 7 for Saturday; index 0 is unused.
     */
    private String[] aryweekname = {"","日","月","火","水","木","金","土"};

    /**
     * restkind 1 means restdate holds month*100+day, and 2 means restweek holds a week value;
     * restflg[row][position] is 1 for a rest cell.
     */
    private int[] restkind = null;
    private int[] restdate = null;
    private int[] restweek = null;
    private int[][] restflg = null;

    /**
     * Inclusive period packed as year*10000+month*100+day, so comparing the integers gives date
     * order.
     */
    private int sterm = 0;
    private int eterm = 0;
    private String fmtyymm = "";

    private CnSQLite cnSQLite = null;
    private DbRequest dbRequest = null;
    private ResultSet rsRequest = null;

    private LogWrite logWrite = new LogWrite();
    private KinmuSetDate kinmuSetDate = new KinmuSetDate();
    private KinmuItemCheck kinmuItemCheck = new KinmuItemCheck();
    private KinmuComboData kinmuComboData = new KinmuComboData();

    /**
     * 初期処理
     */
    public Kinmu1020(JFrame frame, String title, boolean modal) {

    	super(frame,title,modal);

    	// Must run first, because the window size, the button positions and all the cell arrays
    	// use aryrow.length.
    	initClear();

    	// Height grows 20 pixels per row: five rows give 280, plus 10 on Windows.
    	int winHeight = 180 + aryrow.length * 20;

    	if (CommonArea.osName.substring(0, 3).equals("Win")){
        	this.setSize(1080, winHeight+10);
    	}else{
        	this.setSize(1070, winHeight);
    	}

        this.setLocationRelativeTo(null);
        this.add(getJPanel(),null);

        // setItem adds the components, works out the period and reads saved data; setGroup("add")
        // must follow because it uses the buttons and restflg that setItem creates.
        setItem();
        setGroup("add");

        // For a modal dialog this call blocks until the dialog is hidden, for example by the back
        // button.
        this.setVisible(true);

	}

    /**
     * パネル
     *
     */
	private JPanel getJPanel() {

        if (jPanel == null) {

        	jPanel = new JPanel();
        	jPanel.setBackground(new Color(255,255,240));
        	jPanel.setPreferredSize(new Dimension(390,400));
        	// With no layout manager, every component is placed by its setBounds call.
        	jPanel.setLayout(null);

        }

		return jPanel;

	}

    /**
     * 復帰ボタン
     *
     */
    private JButton getBtnend() {

        if (btnend == null) {

        	btnend = new JButton();
        	btnend.setBounds(970,10,80,30);
        	btnend.setText("戻る");
        	// A button that cannot take focus leaves keyboard focus in the current cell when
        	// clicked, so the click does not fire that cell's focusLost check.
        	btnend.setFocusable(false);

        	btnend.addActionListener(new java.awt.event.ActionListener() {
        		public void actionPerformed(java.awt.event.ActionEvent e) {
        			// itemName is set before hiding, so the focus-lost handler of the active cell
        			// sees a button name and skips its check.
        			itemName = "btnend";

        			// Hides the dialog and saves nothing; the caller blocked in the constructor
        			// then resumes.
        			setVisible(false);

        		}
        	});

        }

		return btnend;
	}

    /**
     * 設定ボタン
     *
     */
    private JButton getBtnset() {

        if (btnset == null) {

        	btnset = new JButton();
            // The buttons sit below the message line at y = 90+20+rows*20; three rows give 170.
            int posy = 90 + 20 + aryrow.length*20;
           	btnset.setBounds(20,posy,80,30);
        	btnset.setText("月設定");
        	btnset.setFocusable(false);

        	btnset.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {

        			itemName = "btnset";

        			// Overwrites the grid with the defaults on screen only; nothing is stored
        			// until update runs.
        			setNumber();
        			setGroup("add");

        		}
        	});

        }

		return btnset;
	}

    /**
     * 更新ボタン
     *
     */
    private JButton getBtnupt() {

        if (btnupt == null) {

        	btnupt = new JButton();

        	int posy = 0;

        	if (CommonArea.osName.substring(0, 3).equals("Win")){
                posy = 90 + 20 + aryrow.length*20;
        	}else{
                posy = 90 + 20 + aryrow.length*20;
        	}

        	btnupt.setBounds(890,posy,80,30);
        	btnupt.setText("更新");
        	btnupt.setFocusable(false);

        	btnupt.addActionListener(new java.awt.event.ActionListener() {
        		public void actionPerformed(java.awt.event.ActionEvent e) {

        			itemName = "btnupt";


        			// Because of the short-circuit &&, updateData runs only when every cell passes
        			// the check; on success the cells are locked and only the back button stays
        			// enabled.
        			if (chkItem() && updateData()) {

        				setGroup("rtn");
        				lblmsg.setText("更新しました。");

            		}

        		}
        	});

        }

		return btnupt;

	}

    /**
     * 取消ボタン
     *
     */
    private JButton getBtncan() {

        if (btncan == null) {

        	btncan = new JButton();

        	int posy = 0;

        	if (CommonArea.osName.substring(0, 3).equals("Win")){
                posy = 90 + 20 + aryrow.length*20;
        	}else{
                posy = 90 + 20 + aryrow.length*20;
        	}

        	btncan.setBounds(970,posy,80,30);
        	btncan.setText("取消");
        	btncan.setForeground(Color.RED);
        	btncan.setFocusable(false);

        	btncan.addActionListener(new java.awt.event.ActionListener() {
        		public void actionPerformed(java.awt.event.ActionEvent e) {

        			itemName = "btncan";

        			// Discards unsaved edits by reloading the stored values; rest-day colours
        			// stay, because readRequest clears only the text.
        			readRequest();
        			setGroup("add");

        		}
        	});

        }

		return btncan;

	}

    /**
     * 名称テキスト
     *
     */
    private JTextField getTxtname(int ix1) {

        if (txtname[ix1] == null) {

        	txtname[ix1] = new JTextField();
        	// Row y is ix1*20+90, matching the number cells of the same row.
        	int posy = ix1 * 20 + 90;
        	txtname[ix1].setBounds(20,posy,99,19);
        	txtname[ix1].setBackground(Color.white);
        	txtname[ix1].setText(aryname[ix1]);
        	txtname[ix1].setFocusable(false);

        }

		return txtname[ix1];

	}

    /**
     * 数値テキスト
     *
     */
    private JTextField getTxtnumber(int ix1, int ix2) {

        if (txtnumber[ix1][ix2] == null) {

        	txtnumber[ix1][ix2] = new JTextField();

        	// Column x is ix2*30+120, so position 0 is at 120 and position 30 at 1020, directly
        	// under the date labels built in setItem.
        	int posx = ix2 * 30 + 120;
        	int posy = ix1 * 20 + 90;

        	txtnumber[ix1][ix2].setBounds(posx,posy,29,19);
        	txtnumber[ix1][ix2].setHorizontalAlignment(JTextField.RIGHT);

        	txtnumber[ix1][ix2].addKeyListener(new java.awt.event.KeyAdapter() {
        		public void keyPressed(java.awt.event.KeyEvent e) {

        			if (e.getKeyCode() == KeyEvent.VK_ENTER) {

        				// Enter checks every cell, not only this one; on the first failure the
        				// message is shown and focus moves to the failing cell.
        				if (chkItem()) {

        					newString = txtnumber[ix1][ix2].getText();
        					newString.equals(oldString);

        				}

        			}

        		}
        	});

        	txtnumber[ix1][ix2].addFocusListener(new java.awt.event.FocusAdapter() {
        		public void focusGained(java.awt.event.FocusEvent e) {

        			// Removes any input-method character-subset limit on the cell, then highlights
        			// the cell in yellow while it has focus.
        			txtnumber[ix1][ix2].getInputContext().setCharacterSubsets(null);
        			txtnumber[ix1][ix2].setBackground(new Color(255, 255, 0));
        			oldString = txtnumber[ix1][ix2].getText();
        			itemName = "txtnumber";

        		}
        		public void focusLost(java.awt.event.FocusEvent e) {

        			txtnumber[ix1][ix2].setBackground(new Color(255, 255, 255));
        			newString = txtnumber[ix1][ix2].getText();

        			// Checks only while itemName is still "txtnumber", that is, when no button
        			// handler has run since a cell gained focus.
        			if (itemName.equals("txtnumber")) {

        				if (chkNumber(ix1, ix2)) {

        					newString.equals(oldString);

        				}

        			}

        		}
        	});

        }

		return txtnumber[ix1][ix2];

	}

    /**
     * 初期設定
     *
     */
    private void initClear() {

    	int idx = 0;

    	// Row definitions come from the combo control data "ROW", and entry 0 is skipped, so four
    	// entries give three rows at indices 0 to 2.
    	KinmuComboData.DtCmbcntlData dtCmbcntlData = kinmuComboData.getCmbcntlData("ROW");

    	double[] wrkrow = dtCmbcntlData.getSavno();				//区分番号
        String[] wrkname = dtCmbcntlData.getSavstritem01();		//名称
        int[] wrksunnum = dtCmbcntlData.getSavintitem01();
        int[] wrkmonnum = dtCmbcntlData.getSavintitem02();
        int[] wrktuenum = dtCmbcntlData.getSavintitem03();
        int[] wrkwednum = dtCmbcntlData.getSavintitem04();
        int[] wrkthunum = dtCmbcntlData.getSavintitem05();
        int[] wrkfrinum = dtCmbcntlData.getSavintitem06();
        int[] wrksatnum = dtCmbcntlData.getSavintitem07();
        int[] wrkholnum = dtCmbcntlData.getSavintitem08();

        idx = wrkrow.length - 1;

        aryrow = new int[idx];
        aryname = new String[idx];
        arysunnum = new int[idx];
        arymonnum = new int[idx];
        arytuenum = new int[idx];
        arywednum = new int[idx];
        arythunum = new int[idx];
        aryfrinum = new int[idx];
        arysatnum = new int[idx];
        aryholnum = new int[idx];

        int ix = 0;

        // i runs from 1 to n over the source arrays while ix runs from 0 to n-1 over the row
        // arrays.
        for (int i = 1; i < aryrow.length + 1; i++) {

        	aryrow[ix] = (int) wrkrow[i];
        	aryname[ix] = wrkname[i];
        	arysunnum[ix] = wrksunnum[i];
        	arymonnum[ix] = wrkmonnum[i];
        	arytuenum[ix] = wrktuenum[i];
        	arywednum[ix] = wrkwednum[i];
        	arythunum[ix] = wrkthunum[i];
        	aryfrinum[ix] = wrkfrinum[i];
        	arysatnum[ix] = wrksatnum[i];
        	aryholnum[ix] = wrkholnum[i];

        	ix = ix + 1;

        }

        // Each row gets room for 31 number fields; getTxtnumber creates the fields themselves
        // later.
        txtname = new JTextField[idx];
        txtnumber = new JTextField[idx][31];

	}


    /**
     * 項目設定
     *
     */
    private void setItem() {

        int yy = CommonArea.commonyy;
        int mm = CommonArea.commonmm;
        int dd = CommonArea.commondd;

        // Packs the shared date as year*10000+month*100+day; fmtDate then exposes the formatted
        // year and month through the static KinmuSetDate.fmtyymm.
        int wrkdate = yy * 10000 + mm * 100 + dd;

        kinmuSetDate.fmtDate(wrkdate);

        fmtyymm = KinmuSetDate.fmtyymm;

        lblyymm = new JLabel();
        lblyymm.setBounds(20, 20, 120, 20);
        lblyymm.setHorizontalAlignment(SwingConstants.CENTER);
        lblyymm.setBackground(new java.awt.Color(230, 230, 230));
        lblyymm.setOpaque(true);
        lblyymm.setBorder(new javax.swing.border.LineBorder(java.awt.Color.BLACK));
        lblyymm.setText(fmtyymm);

        int posx = 0;
        int posy = 0;

        lblname = new JLabel();
        lblname.setBounds(20, 50, 99, 39);
        lblname.setHorizontalAlignment(SwingConstants.CENTER);
        lblname.setBackground(new java.awt.Color(230, 230, 230));
        lblname.setOpaque(true);
        lblname.setBorder(new javax.swing.border.LineBorder(java.awt.Color.BLACK));
    	lblname.setText("名称");

        for (int i = 0; i < 31; i++) {

        	posx = i * 30 + 120;

        	lbldate[i] = new JLabel();
        	lbldate[i].setBounds(posx, 50, 29, 19);
        	lbldate[i].setHorizontalAlignment(SwingConstants.CENTER);
        	lbldate[i].setBackground(new java.awt.Color(230, 230, 230));
        	lbldate[i].setOpaque(true);
        	lbldate[i].setBorder(new javax.swing.border.LineBorder(java.awt.Color.BLACK));
        	lbldate[i].setText("");

        	lblweek[i] = new JLabel();
        	lblweek[i].setBounds(posx, 70, 29, 19);
        	lblweek[i].setHorizontalAlignment(SwingConstants.CENTER);
        	lblweek[i].setBackground(new java.awt.Color(230, 230, 230));
        	lblweek[i].setOpaque(true);
        	lblweek[i].setBorder(new javax.swing.border.LineBorder(java.awt.Color.BLACK));
        	lblweek[i].setText("");

        }

        // Places the message line directly below the last row.
        posy = 90 + aryrow.length * 20;

        lblmsg = new JLabel();
        lblmsg.setBounds(20, posy, 300, 20);
        lblmsg.setForeground(Color.red);
        lblmsg.setText("");

    	jPanel.add(lblyymm);
    	jPanel.add(lblname);

    	for (int i = 0; i < 31; i++) {

    		jPanel.add(lbldate[i]);
    		jPanel.add(lblweek[i]);

    	}

    	jPanel.add(lblmsg);

        jPanel.add(getBtnend(), null);
        jPanel.add(getBtnset(), null);
        jPanel.add(getBtncan(), null);
        jPanel.add(getBtnupt(), null);

        for (int i = 0; i < aryrow.length; i++) {

               jPanel.add(getTxtname(i), null);

               for (int j = 0; j < 31; j++) {

            	   jPanel.add(getTxtnumber(i, j), null);

               }

        }

        // setCalendar must run before readRequest, which needs sterm, eterm and the calendar
        // arrays, and both work on cells that must already exist.
        setCalendar();
        readRequest();

    }

    /**
     * カレンダ設定
     *
     */
    private void setCalendar() {


        // Clears the labels so that positions past the end of the period stay blank.
        for (int i = 0; i < 31; i++) {

     	   lbldate[i].setText("");
     	   lblweek[i].setText("");

        }

        int wrksyy = CommonArea.commonyy;
        int wrksmm = CommonArea.commonmm;
        int wrksdd = CommonArea.commondd;

		Calendar cal = Calendar.getInstance();

		// Calendar months count from zero, hence the -1.
		cal.set(wrksyy,wrksmm-1,wrksdd);

		// Adding a month and subtracting a day gives the day before the same day of the next
		// month: a start on day 1 ends on the last day of that month, and a start on the 16th ends
		// on the 15th of the next month.
		cal.add(Calendar.MONTH, 1);
		cal.add(Calendar.DATE, -1);

		int wrkeyy = cal.get(Calendar.YEAR);
		int wrkemm = cal.get(Calendar.MONTH) + 1;
		int wrkedd = cal.get(Calendar.DATE);

		sterm = wrksyy * 10000 + wrksmm * 100 + wrksdd;
		eterm = wrkeyy * 10000 + wrkemm * 100 + wrkedd;


	    // The rest-day definitions are reloaded on every call.
	    KinmuComboData.DtCmbrestData dtCmbrestData = kinmuComboData.getCmbrestData();

	    restkind = dtCmbrestData.getSavkind();
	    restdate = dtCmbrestData.getSavdate();
	    restweek = dtCmbrestData.getSavweek();

	    SetCalendar setCalendar = new SetCalendar();

	    setCalendar = setCalendar.getCalendarDate(wrksyy, wrksmm, wrksdd);

	    aryyy = setCalendar.getCalyy();					//年
	    arymm = setCalendar.getCalmm();					//月
	    arydd = setCalendar.getCaldd();					//日
	    aryweek  = setCalendar.getCalweek();			//曜日
	    aryholiday = setCalendar.getCalholiday();    	//祝日名


	    int idx = 0;

        // Labels fill from position 0 through idx, which counts only dates inside the period;
        // calendar entries outside it are skipped.
        for (int i = 0; i < 31; i++) {

     	   int wrkymd = aryyy[i] * 10000 + arymm[i] * 100 + arydd[i];

     	   if (wrkymd >= sterm &&
     		   wrkymd <= eterm) {

     		   lbldate[idx].setText(Integer.toString(arydd[i]));
     		   lblweek[idx].setText(aryweekname[aryweek[i]]);
     		   lblweek[idx].setForeground(new Color(0, 0, 0));

     		   // Sunday is shown in red and Saturday in blue; a non-empty holiday name overrides
     		   // this with red and shows the name as a tooltip.
     		   if (aryweek[i] == 1) {

     			  lblweek[idx].setForeground(new Color(255, 0, 0));

     		   }

     		   if (aryweek[i] == 7) {

     			  lblweek[idx].setForeground(new Color(0, 0, 255));

     		   }

     		   if (aryholiday[i].equals("")) {

     			  lblweek[idx].setToolTipText("");

     		   }else {

     			  lblweek[idx].setForeground(new Color(255, 0, 0));
     			  lblweek[idx].setToolTipText(aryholiday[i]);

     		   }

     		   idx = idx + 1;

     	   }

        }

        //休業日（指定日付・指定曜日）の判定
        restflg = new int[aryrow.length][31];

        // Every row gets its own restflg line, although the rest rules do not depend on the row;
        // for each date in the period, the first matching rule turns the cell pink and sets the
        // flag, and break stops checking further rules.
        for (int i = 0; i < aryrow.length; i++) {

        	for (int j = 0; j < 31; j++) {

        		restflg[i][j] = 0;

        	}

            for (int j = 0; j < 31; j++) {

         	   int wrkymd = aryyy[j] * 10000 + arymm[j] * 100 + arydd[j];

         	   if (wrkymd >= sterm &&
         		   wrkymd <= eterm) {

         		   int wrkweek = aryweek[j];

         		   for (int k = 0; k < restkind.length ; k++ ) {

         			  if (restkind[k] == 1) {

         				 // Kind 1 rules compare month*100+day without the year, so such a rest day
         				 // repeats every year; month 5, day 3 gives 503.
         				 int wrkmd = arymm[j] * 100 + arydd[j];

         				 if (wrkmd == restdate[k]) {

                   			txtnumber[i][j].setBackground(new Color(255, 150, 150));
                        	restflg[i][j] = 1;

                        	break;

         				 }

         			  }

         			  if (restkind[k] == 2) {

            			  if (wrkweek == restweek[k]) {

            		   			txtnumber[i][j].setBackground(new Color(255, 150, 150));
            		        	restflg[i][j] = 1;

            					break;

            			  }

        			   }

        		  }

        	   }

           }

        }

	}

    /**
     * 情報取得
     *
     */
    private void readRequest() {

    	//表示エリアクリア
        for (int i = 0; i < aryrow.length; i++) {

        	// Only the text is cleared; the rest-day colours set by setCalendar remain.
        	for (int j = 0; j < 31; j++) {

        		txtnumber[i][j].setText("");

        	}

        }

        try {

        	// Opens a new connection for each read; the finally block closes it.
        	cnSQLite = new CnSQLite();
        	dbRequest = new DbRequest();
        	rsRequest = null;

        	//期間内の情報取得
        	sqlQuery = "";
        	sqlQuery += "SELECT";
        	sqlQuery += " *";
        	sqlQuery += " FROM";
        	sqlQuery += " requesttbl AS request";
        	sqlQuery += " WHERE";
        	// sterm and eterm are packed integers, so the query selects every row dated in the
        	// period, ordered by line and then date.
        	sqlQuery += " date BETWEEN " + sterm + " AND " + eterm;
        	sqlQuery += " ORDER BY";
        	sqlQuery += " line,date";

        	rsRequest = dbRequest.readSequential(sqlQuery,prgname);

        	//取得結果を表示エリアへ設定
        	while (rsRequest != null) {

        		// line counts from 1, so the row index is line-1; this matches what updateData
        		// writes only when the row numbers are 1, 2, 3 and so on in order.
        		int ix = rsRequest.getInt("line") -1;

        		int wrkymd = rsRequest.getInt("date");
        		int wrkyy = wrkymd/10000;
        		int wrkmm = (wrkymd%10000)/100;
        		int wrkdd = wrkymd%100;

        		// Finds the calendar position by matching year, month and day; a stored zero is
        		// not shown, so a blank cell and zero mean the same.
        		for (int i = 0; i < 31; i++) {

        			if (wrkyy == aryyy[i] &&
        				wrkmm == arymm[i] &&
        				wrkdd == arydd[i]) {

        				if (rsRequest.getInt("number") != 0) {

        					txtnumber[ix][i].setText(Integer.toString(rsRequest.getInt("number")));

        				}

        			}

        		}

        		// The loop ends once readNext returns null.
        		rsRequest = dbRequest.readNext(prgname);

        	}

        }catch(Exception e) {

    	    // The log entry holds the program name, the line of the first stack frame, the
    	    // exception class and its message; the user gets no message, and the grid keeps any
    	    // values already filled.
    	    StackTraceElement st[] = e.getStackTrace();

      		String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();

     		logWrite.logWrite(strLog);

        	e.printStackTrace();


        } finally {

        	// Runs even after a failure, closing both the request and the connection.
        	dbRequest.closeDB(prgname);
        	cnSQLite.closeCN();

        }

    }

    /**
     * 数値設定
     *
     */
    private void setNumber() {

    	// "#0" prints a whole number, so 3 gives "3".
    	DecimalFormat fmt = new DecimalFormat("#0");

    	//表示エリアクリア
        for (int i = 0; i < aryrow.length; i++) {

        	for (int j = 0; j < 31; j++) {

        		txtnumber[i][j].setText("");

        	}

        }


        for (int i = 0; i < aryrow.length; i++) {

        	for (int j = 0; j < 31; j++) {

         	   int wrkymd = aryyy[j] * 10000 + arymm[j] * 100 + arydd[j];

         	   // Cells outside the period and cells flagged as rest days stay blank.
         	   if (wrkymd >= sterm &&
         		   wrkymd <= eterm &&
         		   restflg[i][j] == 0) {

         		   // A holiday takes precedence over the weekday: a holiday falling on a Monday
         		   // gets aryholnum, not arymonnum.
         		   if (!aryholiday[j].equals("")) {

         			   if (aryholnum[i] != 0) {

         				   txtnumber[i][j].setText(fmt.format(aryholnum[i]));

         			   }

         		   } else {

         			   // Week values 1 to 7 run from Sunday to Saturday; a zero default leaves the
         			   // cell blank.
         			   switch (aryweek[j]) {

         			   	case 1: if (arysunnum[i] != 0) {
         			   			   txtnumber[i][j].setText(fmt.format(arysunnum[i]));
         						}
         			  			break;
         			   	case 2: if (arymonnum[i] != 0) {
         						   txtnumber[i][j].setText(fmt.format(arymonnum[i]));
         			   			}
         			  			break;
         			   	case 3: if (arytuenum[i] != 0) {
     					   		   txtnumber[i][j].setText(fmt.format(arytuenum[i]));
         				   		}
  			  			   		break;
         			   	case 4: if (arywednum[i] != 0) {
     					   		   txtnumber[i][j].setText(fmt.format(arywednum[i]));
    					   		}	
 			  			   		break;
         			   	case 5: if (arythunum[i] != 0) {
     					   		   txtnumber[i][j].setText(fmt.format(arythunum[i]));
         				   		}
         			   			break;
         			   	case 6: if (aryfrinum[i] != 0) {
         						   txtnumber[i][j].setText(fmt.format(aryfrinum[i]));
         			   			}
         			   			break;
         			   	case 7: if (arysatnum[i] != 0) {
     					   		   txtnumber[i][j].setText(fmt.format(arysatnum[i]));
         				   		}
	         			   		break;
         			   }

         		   }

         	   }

           }

        }

    }

    /**
     * グループ設定
     *
     */
    private void setGroup(String lnkgrp) {

    	// Editable state: every button is enabled.
    	if (lnkgrp.equals("add")) {

       		btnend.setEnabled(true);
       		btncan.setEnabled(true);
       		btnupt.setEnabled(true);

            for (int i = 0; i < aryrow.length; i++) {

            	for (int j = 0; j < 31; j++) {

            		// Rest cells cannot take focus, so they cannot be typed into.
            		if (restflg[i][j] == 0) {

           			   txtnumber[i][j].setFocusable(true);

            		} else {

           			   txtnumber[i][j].setFocusable(false);

            		}

            	}

            }

            // Moving focus to the first cell runs its focusGained handler, which highlights it and
            // sets itemName.
            if (aryrow.length > 0) {			// 集計行が無い場合は入力欄が無い
            	txtnumber[0][0].requestFocus();
            }

    	}

    	// Locked state after a successful update: only the back button stays enabled and no cell
    	// can take focus.
    	if (lnkgrp.equals("rtn")) {

   			btnend.setEnabled(true);
   			btncan.setEnabled(false);
   			btnupt.setEnabled(false);

            for (int i = 0; i < aryrow.length; i++) {

            	for (int j = 0; j < 31; j++) {

            		txtnumber[i][j].setFocusable(false);

            	}
            }

    		return;

    	}

    }

    /**
     * リターンコード設定
     *
     */
    private boolean setRtnCode(KinmuItemCheck lnkobj) {

    	boolean rtncode = true;

    	// Shows whatever message the checker returns, so a passing check replaces an earlier error
    	// with the checker's own message.
    	lblmsg.setText(lnkobj.getErrmsg());

	    // Returns false exactly when the checker reports a failure.
	    if (!lnkobj.getRtncode()) {

	    	rtncode = false;

	    }

	    return rtncode;

    }

    /**
     * 入力チェック（数値）
     *
     */
    private boolean chkNumber(int ix1, int ix2) {

    	// The second argument is passed as false unchanged; the returned checker replaces the
    	// field, so the field holds the latest result.
    	kinmuItemCheck = kinmuItemCheck.checknumber(txtnumber[ix1][ix2].getText(), false);

        return setRtnCode(kinmuItemCheck);

    }

    /**
     * 入力チェック
     *
     */
    private boolean chkItem() {

        // Goes through rows, then positions, including rest cells and cells outside the period;
        // the first failure gets focus and stops the scan.
        for (int i = 0; i < aryrow.length; i++) {

        	for (int j = 0; j < 31; j++) {

        		if (!chkNumber(i, j)) {

        			txtnumber[i][j].requestFocus();

        			return false;

        		}

        	}

        }

        return true;

    }

    /**
     * データ更新
     *
     */
    private boolean updateData() {

        boolean rtnCode = false;

  	    Date now = new Date();
	    // A 17-digit timestamp from year to millisecond, shared by every row written in this
	    // update.
	    SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");

	    String nowDate = fmt.format(now);

      	try {

      		cnSQLite = new CnSQLite();
      		dbRequest = new DbRequest();
      		rsRequest = null;

      		// With auto-commit off, the delete and all the inserts commit or roll back together.
      		cnSQLite.dataAutoCommit(false);

   			//変更期間の情報クリア
   			String sqlQuery = "";
   			sqlQuery += " DELETE";
   			sqlQuery += " FROM";
   			sqlQuery += " requesttbl";
   			sqlQuery += " WHERE";
   			// Deletes every row dated in the period, whatever its line; the inserts below then
   			// write the grid back.
   			sqlQuery += " date BETWEEN " + sterm + " AND " + eterm;

   			rtnCode = dbRequest.dataDelete(sqlQuery,prgname);

   		    // If the delete fails, the user sees a message, the work is rolled back and false is
   		    // returned; the finally block still closes the request and the connection.
   		    if (!rtnCode) {

   		       	JOptionPane.showMessageDialog(null, "データベース異常", "確認", JOptionPane.ERROR_MESSAGE);
   				cnSQLite.dataRollback();

   		       	return false;

   		    }

            // The outer loop runs over calendar positions and the inner loop over rows, so rows
            // are inserted in date order, then row order.
            for (int i = 0; i < 31; i++) {

         	   int wrkymd = aryyy[i] * 10000 + arymm[i] * 100 + arydd[i];

         	   if (wrkymd >= sterm &&
         		   wrkymd <= eterm) {

         		   for (int j = 0; j < aryrow.length; j++) {

	        			// The public fields of dbRequest serve as the insert values; they are
	        			// reset for each cell so nothing carries over from the previous one.
	        			dbRequest.id = 0;
	        			dbRequest.line = aryrow[j];
	        			dbRequest.date = wrkymd;
	        			dbRequest.number = 0;

	        			// A blank cell counts as 0; any other text has already passed chkItem
	        			// before it is parsed.
	        			if (txtnumber[j][i].getText().length() != 0) {

	        				dbRequest.number = Integer.parseInt(txtnumber[j][i].getText());

	        			}

      					dbRequest.adddate = nowDate;
      					dbRequest.uptdate = nowDate;

      					// Zero and blank cells are not stored, which matches readRequest showing
      					// only non-zero numbers.
      					if (dbRequest.number != 0) {

      						rtnCode = dbRequest.dataInsert(prgname);

      						if (!rtnCode) {

      							JOptionPane.showMessageDialog(null, "データベース異常", "確認", JOptionPane.ERROR_MESSAGE);
      							cnSQLite.dataRollback();

      							return false;

      		       			}

      					 }

        		   }

        	   }

           }

           // Commits the delete and inserts as one unit, then turns auto-commit back on.
           cnSQLite.dataCommit();
   		   cnSQLite.dataAutoCommit(true);

   		   rtnCode = true;

      	} catch(Exception e) {

		    // Any exception, including a failed number parse, is logged, reported to the user and
		    // rolled back.
		    StackTraceElement st[] = e.getStackTrace();

	  		String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();

	 		logWrite.logWrite(strLog);

	 		e.printStackTrace();

	 		JOptionPane.showMessageDialog(null, "データベース異常", "確認", JOptionPane.ERROR_MESSAGE);
	 		cnSQLite.dataRollback();

	 		rtnCode = false;

      	} finally {

      		dbRequest.closeDB(prgname);
      		cnSQLite.closeCN();

      	}

   		// true only after the commit has run.
   		return rtnCode;

    }

}
