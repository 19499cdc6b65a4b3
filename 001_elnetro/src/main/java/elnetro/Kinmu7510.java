/*
 * Shows a modal list of staffing rows read from cntltbl where code is 'ROW', each with a name and
 * eight day counts for Sunday through Saturday plus holidays. The constructor builds the panel,
 * and setItem adds the back button and two tables, then setInitial fills them from the database. A
 * hidden second table keeps each row's id at the same index as the visible row. A click on a
 * visible row reads that id and opens Kinmu7511 in "mdy" mode, and once that call returns the list
 * is cleared and reloaded. The static jDialog field always points at the most recently built
 * instance.
 */
package elnetro;

import connect.CnSQLite;

import dbaccess.DbCntl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.LogWrite;

/*----------------------------*
 * 人員配置
 *----------------------------*/
public class Kinmu7510 extends JDialog {

	private static final long serialVersionUID = 1L;
	private final String prgname = "Kinmu7510";

	/**
	 * overlay
	 */
	public  static JFrame frame = null;
	/**
	 * Set in the constructor and used by the back button and as the parent of Kinmu7511; being
	 * static, a second instance replaces the first one's value.
	 */
	public  static JDialog jDialog = null;

	/**
	 * panel
	 */
	private JPanel jPanel = null; //  @jve:decl-index=0:visual-constraint="0,0"

	/**
	 * sql
	 */
	private String sqlQuery = "";

	/**
	 * button
	 */
	private JButton btnend = null;
	
	/**
	 * data1
	 */
	private JTable jTable1 = null;  //  @jve:decl-index=0:visual-constraint="478,83"
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	private String[] cname1={"名称", "日","月","火","水","木","金","土","祝"};
	/**
	 * This seed row exists only to build model1; setItem and setInitial remove it before any data
	 * is shown.
	 */
	private String[][] rowData1 = {{"","","","","","","","","",""}};
	private JTable jTable2 = null;  //  @jve:decl-index=0:visual-constraint="478,83"
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	private String[] cname2={"id"};
	/**
	 * Holds the id for the visible row with the same index in model1; both models must gain and
	 * lose rows together or dataMdy reads the wrong id.
	 */
	private String[][] rowData2 = {{""}};
	/**
	 * The clicked row index, copied into tblline by dataMdy and reset to 0 after each detail
	 * dialog.
	 */
	private int rowNo = 0;
	private int row = 0;
	/**
	 * tblline, tblmode and tblid carry the clicked row's position, the mode string and its cntltbl
	 * id into moveDialog.
	 */
	private int tblline = 0;
	private String tblmode = null;
	private int tblid = 0;

	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private ResultSet rsCntl;

	private LogWrite logWrite = new LogWrite();

	/**
	 * Constructor
	 */
	public Kinmu7510(JFrame f, String title, boolean modal) {
		super(f, title, modal);
		jDialog = this;

		// Windows gets a window ten pixels larger in each direction than other systems.
		if ( CommonArea.osName.substring(0, 3).equals("Win") ) {
			this.setSize(390,400);
		}
		else {
			this.setSize(380,390);
		}
		this.setLocationRelativeTo(null);
		this.add(getJPanel(), null);
		setItem();
		setVisible(true);
	}
	
	/*
	 * jPanel
	 */
	private JPanel getJPanel() {
		// Built only on first call, so later calls return the same panel; the null layout means
		// every child needs setBounds.
		if(jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240,255,255));
			jPanel.setPreferredSize(new Dimension(380, 390));
			jPanel.setLayout(null);
		}

		return jPanel;
	}

	/*
	 * button
	 */
	private JButton getBtnend() {
		if(btnend == null) {
			btnend = new JButton();
			btnend.setBounds(280, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Only hides the dialog; it is not disposed, so the modal wait in the caller
					// ends and the same instance remains.
					jDialog.setVisible(false);
				}
			});
		}

		return btnend;
	}
	
	/*
	 * data()
	 */
	private JScrollPane getJScrollPane1() {

		if (jScrollPane1 == null) {

			jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1.setBounds(20, 50, 340, 300);
			jScrollPane1.setViewportView(getJTable1());
		}

		return jScrollPane1;
	}
	 private JTable getJTable1() {

			if (jTable1 == null) {

			  	// Cells are read-only, so a click only selects a row and the mouse listener
			  	// decides what happens.
			  	model1 = new DefaultTableModel(rowData1, cname1){
					private static final long serialVersionUID = 1L;
					public boolean isCellEditable(int row, int column){
						 return false;
					}
				};

				jTable1 = new JTable(model1);
				JTableHeader jHeader = jTable1.getTableHeader();
				jHeader.setResizingAllowed(false);
				jHeader.setReorderingAllowed(false);

				// Auto-resize is off so the preferred widths below hold: 80 for the name plus 8 ×
				// 30 for the day columns makes 320, which fits inside the 340-wide scroll pane.
				jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				jTable1.setFocusable(false);
				jTable1.setRowHeight(20);
				jTable1.getColumnModel().getColumn(0).setPreferredWidth(80);
				jTable1.getColumnModel().getColumn(1).setPreferredWidth(30);
				jTable1.getColumnModel().getColumn(2).setPreferredWidth(30);
				jTable1.getColumnModel().getColumn(3).setPreferredWidth(30);
				jTable1.getColumnModel().getColumn(4).setPreferredWidth(30);
				jTable1.getColumnModel().getColumn(5).setPreferredWidth(30);
				jTable1.getColumnModel().getColumn(6).setPreferredWidth(30);
				jTable1.getColumnModel().getColumn(7).setPreferredWidth(30);
				jTable1.getColumnModel().getColumn(8).setPreferredWidth(30);

				//クリックされたとき
				jTable1.addMouseListener(new MouseAdapter() {
					public void mouseClicked(MouseEvent e) {
						int i = jTable1.getSelectedRow();
						if (i != -1) {
							//選択された行
							rowNo = jTable1.getSelectedRow();
							dataMdy();
							jTable1.clearSelection();
						}
					}
				});
			}

			return jTable1;
	    }

	/*
	 * data2()
	 */
	private JScrollPane getJScrollPane2() {

		if (jScrollPane2 == null) {

			jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// Placed at x=420, past the 380-wide panel, and then hidden, so this table only stores
			// ids.
			jScrollPane2.setBounds(420, 50, 50, 300);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);
		}

		return jScrollPane2;
	}
	private JTable getJTable2() {

			if (jTable2 == null) {

			  	model2 = new DefaultTableModel(rowData2, cname2){
					private static final long serialVersionUID = 1L;
					public boolean isCellEditable(int row, int column){
						 return false;
					}
				};

				jTable2 = new JTable(model2);
				JTableHeader jHeader = jTable2.getTableHeader();
				jHeader.setResizingAllowed(false);
				jHeader.setReorderingAllowed(false);

				jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				jTable2.setFocusable(false);
				jTable2.setRowHeight(20);
				jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);

				//クリックされたとき
				jTable2.addMouseListener(new MouseAdapter() {
					public void mouseClicked(MouseEvent e) {

				    }
				});
			}

			return jTable2;
	    }

	 /*
	  * item set
	  */
	 private void setItem() {

		 //button
		 jPanel.add(getBtnend(), null);
		 //data1
		 jPanel.add(getJScrollPane1(), null);
			// Removing from the last index down keeps the remaining indices valid while rows are
			// deleted.
			for (int i = model1.getRowCount() - 1; i >= 0; i--) {
				model1.removeRow(i);
			}
		 //data2
		 jPanel.add(getJScrollPane2(), null);
			for (int i = model2.getRowCount() - 1; i >= 0; i--) {
				model2.removeRow(i);
			}
		//初期表示
		setInitial();
	}

	 /*
	  * single画面
	  */
	private void setInitial() {

		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);
		}
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}
		// Counts rows loaded in this pass; ordering by no gives both tables the same row order.
		row = 0;

		try {
			//open
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;

			/**
			 * items list
			 */
			sqlQuery = "";
			sqlQuery += "SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'ROW'";
			sqlQuery += " ORDER BY";
			sqlQuery += " no";
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);
			// The loop treats a null result set as the end of the rows, so an empty query leaves
			// both tables empty.
			while(rsCntl != null){
				int id = rsCntl.getInt("id");
				String name = rsCntl.getString("stritem01");
				int sunnum = rsCntl.getInt("intitem01");
				int monnum = rsCntl.getInt("intitem02");
				int tuenum = rsCntl.getInt("intitem03");
				int wednum = rsCntl.getInt("intitem04");
				int thunum = rsCntl.getInt("intitem05");
				int frinum = rsCntl.getInt("intitem06");
				int satnum = rsCntl.getInt("intitem07");
				int holnum = rsCntl.getInt("intitem08");
				// The same row index in model2 receives the id next, keeping both tables aligned.
				model1.addRow(new Object[] {name ,sunnum, monnum, tuenum, wednum, thunum, frinum, satnum, holnum, ""});
				model2.addRow(new Object[] {id});
				row++;
				rsCntl = dbCntl.readNext(prgname);
			}
			//セルの色を変える
			jTable1.setDefaultRenderer (Object.class, new MyRenderer ());

		} catch (Exception e) {
			StackTraceElement st[] = e.getStackTrace();
			// The log line has the form "Kinmu7510=<line> <exception class>: <message>", with the
			// line taken from the top stack frame.
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();

		} finally {
		 	//close
		 	dbCntl.closeDB(prgname);
		 	cnSQLite.closeCN();
		}
	}

	/*
	 * data set
	 */
	private void dataMdy() {
		//カーソル位置
		tblline = rowNo;

		//処理区分
		tblmode = "mdy";
		// The id comes from the hidden table, not from the visible one; the stored Integer is
		// unboxed by the cast.
		tblid = (int)jTable2.getValueAt(tblline, 0);

		//移動
		moveDialog();
	}

	/*
	 * call Dialog
	 */
	private void moveDialog() {

		// Kinmu7511 is built as modal with this dialog as parent, so the reload below runs after
		// that call returns.
		new Kinmu7511(jDialog, "人員配置(Kinmu7511)", true, tblmode, tblid);

		//初期化
		rowNo = 0;
		// The reload picks up any change made in Kinmu7511 and resets both tables and the row
		// count.
		setInitial();
	}

	/**
	 * セルの色を変える
	 */
	private static class MyRenderer extends DefaultTableCellRenderer{
		private static final long serialVersionUID = 1L;

			@Override
		public Component getTableCellRendererComponent(JTable table , Object value , boolean isSelected , boolean hasFocus , int row , int column) {
			//列
			switch(column) {
				case 0:
					setHorizontalAlignment(SwingConstants.LEFT);
					break;
				case 1:
					setHorizontalAlignment(SwingConstants.RIGHT);
					break;
				// Columns 2 to 8 keep whatever alignment was last set, which is right-aligned when
				// a row is painted left to right after column 1.
				default:
					break;
			}
			//行
			if((row % 2) == 0) {
				setBackground(new Color(255,255,255));
			}
			else {
				setBackground(new Color(245,245,245));
			}

		    return super.getTableCellRendererComponent(table , value , isSelected , hasFocus , row , column);
		}
	}
}
