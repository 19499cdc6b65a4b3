/*
 * A dialog for choosing a print month and a background option, then starting the print. The
 * constructor builds the panel, adds the labels and controls, loads today's month from CommonArea,
 * then shows the dialog. The "<" and ">" buttons step the month through KinmuSetDate and copy its
 * static savdate and fmtyymm back into this dialog. Printing turns savdate into a start and end
 * date through SetTerm and passes them, with the combo index, to Kinmu2011.init.
 */
package belvenia;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.KinmuSetDate;
import subroutine.SetTerm;

/*
 * 印刷月度と背景を選択して印刷するダイアログ
 */


public class Kinmu2010 extends JDialog {

	private static final long serialVersionUID = 1L;

	public static JFrame frame = null;

	// フレーム（コンポーネント）
	private JPanel jPanel = null;
	private JButton btnend = null;
	private JButton btnprt = null;
	private JComboBox<String> cmbmode = null;
	private JButton btnprev = null;
	private JButton btnnext = null;
	private JTextField txtyymm = null;
	private JLabel lblyymm = null;
	private JLabel lblmsg = null;

	// 日付処理用
	private int savdate = 0;
	/**
	 * Month text shown in txtyymm; printProc also passes it to Kinmu2011 with its spaces removed.
	 */
	private String fmtyymm = "";

	// 月度設定
	private final KinmuSetDate kinmuSetDate = new KinmuSetDate();
		
	// 印刷用
	private Kinmu2011 kinmu2011 = new Kinmu2011();

	/**
	 * コンストラクタ
	 * @param f
	 * @param title
	 * @param modal
	 */

	public Kinmu2010(JFrame f, String title, boolean modal) {
		super(f, title, modal);

		// Windows gets a slightly larger window than other systems.
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			setSize(270, 190);
		} else {
			setSize(260, 180);
		}
		setLocationRelativeTo(null);  // 中央に表示

		add(getJPanel(), null);

		// setItem must run after getJPanel, because it adds components straight to the jPanel
		// field.
		setItem();  // 項目初期化
		// setGroup must come after setItem, because it uses buttons that setItem's getters create.
		setGroup("ent");  // 項目設定（入力モード）
		
		// If the dialog is modal, this call blocks until the dialog is hidden.
		setVisible(true);

	}

	/**
	 * フレーム（コンポーネント）
	 * @return javax.swing.JPanel
	 */

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 255, 240));
			jPanel.setPreferredSize(new Dimension(240, 170));
			// With no layout manager, each component is placed by its own setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(160, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hides the dialog without printing.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	private JButton getBtnprt() {
		if (btnprt == null) {
			btnprt = new JButton();
			btnprt.setBounds(160, 110, 80, 30);
			btnprt.setText("印刷");
			btnprt.setFocusable(false);
			btnprt.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					lblmsg.setText("");
					// Index 0 is the blank first entry, so the user must pick one of the two real
					// options first.
					if (cmbmode.getSelectedIndex() == 0) {
						lblmsg.setText("背景を選択してください。");
						return;
					}
					// Disables the print button so it cannot be pressed again while printing runs.
					setGroup("rtn");

					// 印刷処理
					if (printProc() == false) {
						return;
					}
					// printProc as written returns true, so the dialog closes after each print.
					setVisible(false);
				}
			});
		}
		return btnprt;
	}

	/**
	 * 背景色のコンボボックス
	 * @return javax.swing.JComboBox
	 */

	private JComboBox<String> getCmbmode() {
		if (cmbmode == null) {
			cmbmode = new JComboBox<String>();
			cmbmode.setBounds(20, 20, 100, 20);
			cmbmode.setBackground(Color.white);
			// The blank entry at index 0 means no choice has been made; indexes 1 and 2 are passed
			// to printing as the mode.
			cmbmode.addItem("");
			cmbmode.addItem("背景なし");
			cmbmode.addItem("背景あり");
			cmbmode.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					
				}
			});
			cmbmode.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					
				}
				public void focusLost(FocusEvent e) {
					
				}
			});
		}
		return cmbmode;
	}

	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 70, 49, 19);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// addMonth leaves its result in KinmuSetDate's static fields, so both must be
					// read back right after the call.
					kinmuSetDate.addMonth(savdate, -1);
					savdate = KinmuSetDate.savdate;
					fmtyymm = KinmuSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
				}
			});
		}
		return btnprev;
	}

	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(190, 70, 49, 19);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					kinmuSetDate.addMonth(savdate, 1);
					savdate = KinmuSetDate.savdate;
					fmtyymm = KinmuSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
				}
			});
		}
		return btnnext;
	}

	private JTextField getTxtyymm() {
		if (txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(70, 70, 119, 19);
			// The month cannot be typed; it changes only through the arrow buttons.
			txtyymm.setFocusable(false);
			txtyymm.setHorizontalAlignment(SwingConstants.CENTER);;
		}
		return txtyymm;
	}

	/**
	 * 項目初期化
	 */

	private void setItem() {
		lblyymm = new JLabel();
		lblyymm.setBounds(20, 50, 219, 19);
		lblyymm.setHorizontalAlignment(SwingConstants.CENTER);
		lblyymm.setBackground(new Color(230, 230, 230));
		lblyymm.setOpaque(true);
		lblyymm.setBorder(new LineBorder(Color.BLACK));
		lblyymm.setText("印刷月度");
		
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 90, 300, 20);
		lblmsg.setForeground(Color.red);
		lblmsg.setOpaque(false);
		lblmsg.setText("");	

		jPanel.add(lblyymm, null);
		jPanel.add(lblmsg, null);
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnprt(), null);
		jPanel.add(getCmbmode(), null);
		jPanel.add(getBtnprev(), null);
		jPanel.add(getBtnnext(), null);
		jPanel.add(getTxtyymm(), null);

		// Runs last, because it writes to txtyymm, which getTxtyymm has just created.
		setInitial();  // 初期処理
	}

	/**
	 * 初期処理
	 */

	private void setInitial() {

		// 日付処理用
		int yy = CommonArea.commonyy;
		int mm = CommonArea.commonmm;
		int dd = CommonArea.commondd;
		// Packs the date into one integer as yyyy*10000 + mm*100 + dd.
		savdate = yy * 10000 + mm * 100 + dd;
		kinmuSetDate.fmtDate(savdate);
		// fmtDate leaves its result in KinmuSetDate's static fields.
		savdate = KinmuSetDate.savdate;  // 日付計算
		fmtyymm = KinmuSetDate.fmtyymm;
		txtyymm.setText(fmtyymm);
	}

	/**
	 * 項目設定
	 * @param lnkgrp
	 */

	private void setGroup(String lnkgrp) {
		// 入力モード
		if (lnkgrp.equals("ent")) {
			// Input mode: both buttons are enabled.
			btnend.setEnabled(true);
			btnprt.setEnabled(true);
		}

		// 印刷モード
		if (lnkgrp.equals("rtn")) {
			// Print mode: only the back button stays enabled.
			btnend.setEnabled(true);
			btnprt.setEnabled(false);
		}
	}
	
	/**
	 * 印刷
	 * @return
	 */

	private boolean printProc() {

		SetTerm setTerm = new SetTerm();
		// All spaces are removed from the displayed month text before it is passed on.
		String wrkfmt = fmtyymm.replace(" ", "");

		// Undoes the packing from setInitial: dividing by 10000 gives the year, and (savdate %
		// 10000) / 100 gives the month. The day comes from CommonArea, not from savdate.
		int wrkyy = savdate / 10000;
		int wrkmm = (savdate % 10000) / 100;
		int wrkdd = CommonArea.commondd;

		// SetTerm returns the first and last dates of the month term for that year, month and day.
		setTerm = setTerm.getDate(wrkyy, wrkmm, wrkdd);
		int sdate = setTerm.getSymd();
		int edate = setTerm.getEymd();
		// 1 means no background and 2 means with background, matching the combo items.
		int mode = cmbmode.getSelectedIndex();

		// 印刷処理
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Shows the wait cursor while init runs and restores the normal cursor afterwards.
		kinmu2011.init(wrkfmt, sdate, edate, mode);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		return true;
	}


}
