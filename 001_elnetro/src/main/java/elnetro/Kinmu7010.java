/*
 * A dialog with two tabs, "行" and "列", whose panels come from Kinmu7020 and Kinmu7030. Each panel
 * is built by passing a panel field and this dialog to that class's getJp. When the selected tab
 * changes, the matching object's no-argument getJp is called again.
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

/*
 * 行・列のタブを持つ参照ダイアログ
 */

public class Kinmu7010 extends JDialog {

	private static final long serialVersionUID = 1L;
	public static JFrame frame = null;

	// フレーム（コンポーネント）
	private JDialog jDialog = null;  
	private JPanel jPanel = null;
	private int mode = 0;
	private JTabbedPane tp = null;
	private JPanel jp1 = null;
	private JPanel jp2 = null;

	// 参照用
	private Kinmu7020 kinmu7020 = new Kinmu7020();	
	private Kinmu7030 kinmu7030 = new Kinmu7030();

	/**
	 * コンストラクタ
	 */
	public Kinmu7010(JFrame f, String title, boolean modal) {
		super(f, title, modal);
		// Keeps a reference to this dialog so it can be passed to the tab builders.
		jDialog = this;
		
		// Windows gets a slightly larger window than other systems.
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			setSize(250, 460);
		} else {
			setSize(240, 450);
		}
		setLocationRelativeTo(null);  // 中央に表示
		mode = 0;
		add(getJPanel(), null);
		add(getTp(), null);
		
		setVisible(true);
		
	}

	/**
	 * フレーム（コンポーネント）
	 * @return javax.swing.JPanel
	 */
	
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(470, 450));
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	
	/**
	 * 行・列のタブ
	 * @return javax.swing.JTabbedPane
	 */
	
	private JTabbedPane getTp() {
		if (tp == null) {
			tp = new JTabbedPane();
			tp.setBounds(15, 17, 480, 450);
			// jp1 and jp2 are still null when they are passed here; the panel each builder returns
			// becomes the tab's content.
			tp.addTab("行", null, kinmu7020.getJp(jp1, jDialog), null);
			tp.addTab("列", null, kinmu7030.getJp(jp2, jDialog), null);
			tp.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					// Index 0 is the "行" tab and 1 is the "列" tab; any other index does nothing.
					mode = tp.getSelectedIndex();
					switch (mode) {
					case 0:
						kinmu7020.getJp();
						break;
					case 1:
						kinmu7030.getJp();
						break;
					default:
						break;
					}
				}
			});
			tp.setFocusable(false);
		}
		return tp;
	}

}
