/*
 * A modal window with three tabs, each tab panel built by Kinmu7220, Kinmu7230 or Kinmu7240
 * through getJp(panel, dialog). When the user switches tabs, the index is stored in mode and the
 * matching helper's no-argument getJp is called. The constructor sizes the window by operating
 * system, adds the panel and tab pane, then shows it.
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

public class Kinmu7210 extends JDialog{
	
	private static final long serialVersionUID = 1L;

  public static JFrame frame = null;
  private JDialog jDialog = null;
  private JPanel jPanel = null;
  private int mode = 0;
  
  private JTabbedPane tp = null;
  private JPanel jp1 = null;
  private JPanel jp2 = null;
  private JPanel jp3 = null;
  /**
   * Created with the dialog; each one supplies one tab's content and is called again when its tab
   * is selected.
   */
  private Kinmu7220 kinmu7220 = new Kinmu7220();
  private Kinmu7230 kinmu7230 = new Kinmu7230();
  private Kinmu7240 kinmu7240 = new Kinmu7240();
  
	public Kinmu7210(JFrame f, String title, boolean modal){
    super(f, title, modal);
    jDialog = this;
    // Windows gets a 10-pixel larger window in each direction.
    if (CommonArea.osName.substring(0,3).equals("Win")) {
      this.setSize(770,630);
    } else{
      this.setSize(760,620);
    }
    this.setLocationRelativeTo(null);
    mode = 0;
    this.add(getJPanel(), null);
    this.add(getTp(), null);
    this.setVisible(true);
  }

	private JPanel getJPanel(){
  	if (jPanel == null) {
    	jPanel = new JPanel();
      jPanel.setBackground(new Color(240,255,255));
      jPanel.setPreferredSize(new Dimension(470,450));
      jPanel.setLayout(null);
    }
    return jPanel;
  }
	
  private JTabbedPane getTp(){
    if(tp == null){
      tp = new JTabbedPane();
      tp.setBounds(15, 17, 470, 450);
      // Each helper receives its jp field and this dialog, stored in jDialog by the constructor.
      tp.addTab("勤務マーク", null, kinmu7220.getJp(jp1,jDialog), null);
      tp.addTab("休みマーク", null, kinmu7230.getJp(jp2,jDialog), null);
      tp.addTab("休日設定", null, kinmu7240.getJp(jp3,jDialog), null);
      tp.addChangeListener(new ChangeListener(){
        public void stateChanged(ChangeEvent e){
          // Indexes 0 to 2 follow the order of the addTab calls above; any other index does
          // nothing.
          mode = tp.getSelectedIndex();
          switch(mode){
            case 0:
              kinmu7220.getJp();
            break;
            
            case 1:
              kinmu7230.getJp();
            break;

            case 2:
              kinmu7240.getJp();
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
