/*
 * Opens a modal dialog with two tabs, 年 and 週. Their panels are built by Kinmu7411 and Kinmu7412
 * through getJp(panel, dialog), with this dialog passed as the owner. When the tab changes, the
 * newly selected tab's no-argument getJp runs again to refresh that tab. The dialog size depends
 * on whether the OS name starts with "Win". The constructor makes the dialog visible.
 */
package elnetro;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import subroutine.CommonArea;

public class Kinmu7410 extends JDialog {
	private static final long serialVersionUID = 1L;
	public static JFrame frame = null;
	private JDialog jDialog = null;
	
	private JPanel jPanel = null;
	private int mode = 0;
	private JTabbedPane tp = null;
	private JPanel jp1 = null;		// 年
	private JPanel jp2 = null;		// 週
	
	// タブ部品を生成する
	private Kinmu7411 kinmu7411 = new Kinmu7411();
	private Kinmu7412 kinmu7412 = new Kinmu7412();
	
	/**********************
	 * コンストラクタ		*
	 **********************/
	public Kinmu7410(JFrame f,String title,boolean modal) {
		super(f,title,modal);
		jDialog = this;
		// ダイアログのサイズ変更
		if(CommonArea.osName.substring(0,3).equals("Win")) {
			setSize(230,370);			// Windows用
		}else {
			setSize(220,360);			// MacOS,Linux用
		}
		setLocationRelativeTo(null);
		mode = 0;
		add(getJPanel(),null);
		add(getTp(),null);
		setVisible(true);
	}
	
	/**************************************
	 * フレームにJpanelを追加			  *
	 **************************************/
	private JPanel getJPanel() {
		if(jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240,255,255));
			jPanel.setPreferredSize(new Dimension(380,390));
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	
	/**************************************
	 * JTabbedPaneの作成			  	 *
	 **************************************/
	private JTabbedPane getTp() {
		if(tp == null) {
			tp = new JTabbedPane();
			// 「年」「週」タブの作成
			tp.setBounds(15,17,220,330);
			// 最終的なGUIの作成
			tp.addTab("年",null,kinmu7411.getJp(jp1,jDialog),null);
			tp.addTab("週",null,kinmu7412.getJp(jp2,jDialog),null);
			// リスナーの追加
			tp.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					// The selected index is 0 for 年 and 1 for 週.
					mode = tp.getSelectedIndex();
					switch(mode) {
					case 0:
						kinmu7411.getJp();
						break;
					case 1:
						kinmu7412.getJp();
						break;
					}
				}
			});
			tp.setFocusable(false);
		}
		return tp;
	}
}
