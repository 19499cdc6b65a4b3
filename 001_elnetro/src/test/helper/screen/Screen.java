/*
 * Drives the Swing screens the way a user would: it waits for windows and components, clicks
 * buttons, types into fields, picks menu tree leaves, answers option panes, and reads or changes
 * the SQLite database over JDBC. Reads of Swing state go through onEdt so they run on the event
 * dispatch thread. Most lookups go through waitFor, which polls until a value appears. Clicks are
 * posted with invokeLater so that a modal dialog opened by the click does not block the test
 * thread. The tests call workDir before starting the program.
 */
package screen;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** 画面テストの補助: 窓・部品を探し、利用者と同じ操作をする */
public class Screen {

	/** テストクラスごとの空の作業フォルダを user.dir にする */
	public static File workDir() throws Exception {
		// Each call makes a new temp directory with prefix kinmu and points user.dir at it, so
		// tests do not share files.
		File dir = Files.createTempDirectory("kinmu").toFile();
		System.setProperty("user.dir", dir.getPath());
		return dir;
	}

	/** 条件が満たされるまで待つ(最大20秒) */
	public static <T> T waitFor(String what, Callable<T> get) throws Exception {
		// 400 tries with 50 ms sleeps give about 20 seconds before the AssertionError, and each
		// try reads the value on the EDT.
		for (int i = 0; i < 400; i++) {
			T t = onEdt(get);
			// Null and Boolean.FALSE both count as not ready, so a Callable can return either a
			// component or a boolean condition.
			if (t != null && !Boolean.FALSE.equals(t)) {
				return t;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timeout: " + what);
	}

	public static <T> T onEdt(Callable<T> get) throws Exception {
		// invokeAndWait throws when called from the EDT itself, so on that thread the Callable
		// runs directly.
		if (SwingUtilities.isEventDispatchThread()) {
			return get.call();
		}
		// The list and the array carry the result and any exception out of the lambda, because it
		// cannot assign locals; the exception is rethrown on the caller's thread.
		List<T> out = new ArrayList<T>();
		Exception[] err = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				out.add(get.call());
			} catch (Exception e) {
				err[0] = e;
			}
		});
		if (err[0] != null) {
			throw err[0];
		}
		return out.get(0);
	}

	/** 表示中の窓(タイトルに title を含む)を待つ */
	public static Window window(String title) throws Exception {
		return waitFor("window " + title, () -> {
			for (Window w : Window.getWindows()) {
				// Only showing windows count, and the title is matched as a substring.
				if (w.isShowing() && titleOf(w).contains(title)) {
					return w;
				}
			}
			return null;
		});
	}

	/** 窓が閉じるのを待つ */
	public static void closed(Window w) throws Exception {
		waitFor("closed " + titleOf(w), () -> !w.isShowing());
	}

	private static String titleOf(Window w) {
		// Only JDialog and Frame carry titles; other windows give an empty string, and a null
		// title becomes the text "null" through String.valueOf.
		return w instanceof JDialog ? String.valueOf(((JDialog) w).getTitle())
				: w instanceof java.awt.Frame ? String.valueOf(((java.awt.Frame) w).getTitle()) : "";
	}

	/** 部品を型と条件で探す(n 番目) */
	public static <T extends Component> T find(Container c, Class<T> type, int n, Predicate<T> p) throws Exception {
		// n is zero-based, and the whole tree is collected again on each poll, so this waits until
		// at least n+1 matching components exist.
		return waitFor("component " + type.getSimpleName(), () -> {
			List<T> all = new ArrayList<T>();
			collect(c, type, p, all);
			return all.size() > n ? all.get(n) : null;
		});
	}

	public static <T extends Component> List<T> all(Container c, Class<T> type) throws Exception {
		return onEdt(() -> {
			List<T> all = new ArrayList<T>();
			collect(c, type, t -> true, all);
			return all;
		});
	}

	/**
	 * The walk is depth-first: a matching container is added before its matching children, which
	 * fixes the order that find's index n counts in.
	 */
	private static <T extends Component> void collect(Container c, Class<T> type, Predicate<T> p, List<T> out) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k) && p.test(type.cast(k))) {
				out.add(type.cast(k));
			}
			if (k instanceof Container) {
				collect((Container) k, type, p, out);
			}
		}
	}

	/** ボタンを押す(モーダル画面が開いてもテストは止まらない) */
	public static void click(Container c, String text) throws Exception {
		// invokeLater returns at once, so a modal dialog opened by doClick does not block this
		// thread; callers wait for the effect separately.
		AbstractButton b = find(c, AbstractButton.class, 0, k -> text.equals(k.getText()));
		SwingUtilities.invokeLater(b::doClick);
	}

	/** ラベル text の右隣(同じ行で最も近い)の入力欄 */
	public static JTextComponent field(Container c, String label) throws Exception {
		JLabel l = find(c, JLabel.class, 0, k -> label.equals(k.getText()));
		return onEdt(() -> {
			JTextComponent best = null;
			for (JTextComponent t : all(c, JTextComponent.class)) {
				// Both rectangles are converted into c's coordinates so that components nested in
				// different panels can be compared.
				Rectangle r = SwingUtilities.convertRectangle(t.getParent(), t.getBounds(), c);
				Rectangle lr = SwingUtilities.convertRectangle(l.getParent(), l.getBounds(), c);
				// A field qualifies when its top is within 8 pixels of the label's top and it
				// starts at or right of the label's right edge, with 2 pixels of slack; among
				// those, a field with smaller x replaces the current best.
				if (t.isShowing() && Math.abs(r.y - lr.y) < 8 && r.x >= lr.x + lr.width - 2
						&& (best == null || r.x < best.getX())) {
					best = t;
				}
			}
			return best;
		});
	}

	/** 入力欄に文字を入れて Enter(フォーカス喪失の検査も通る) */
	public static void type(JTextComponent t, String text) throws Exception {
		onEdt(() -> {
			t.requestFocusInWindow();
			t.setText(text);
			// postActionEvent fires the field's action listeners as Enter would; other text
			// components only get the text.
			if (t instanceof javax.swing.JTextField) {
				((javax.swing.JTextField) t).postActionEvent();
			}
			return null;
		});
	}

	/** メニューの木の葉(leaf)を選ぶ: 利用者が画面を開くのと同じ */
	public static void menu(Window frame, String leaf) throws Exception {
		// The first JTree in the window is taken as the menu.
		javax.swing.JTree tree = find((Container) frame, javax.swing.JTree.class, 0, k -> true);
		// Selection runs later on the EDT so a screen opened by the selection does not block the
		// test; a missing leaf throws there, on the EDT, not in the test thread.
		SwingUtilities.invokeLater(() -> {
			javax.swing.tree.DefaultMutableTreeNode root = (javax.swing.tree.DefaultMutableTreeNode) tree.getModel().getRoot();
			java.util.Enumeration<javax.swing.tree.TreeNode> e = root.depthFirstEnumeration();
			while (e.hasMoreElements()) {
				javax.swing.tree.DefaultMutableTreeNode n = (javax.swing.tree.DefaultMutableTreeNode) e.nextElement();
				// Only leaves whose user object equals the string match, and the first one in
				// depth-first order is selected.
				if (n.isLeaf() && leaf.equals(n.getUserObject())) {
					tree.setSelectionPath(new javax.swing.tree.TreePath(n.getPath()));
					return;
				}
			}
			throw new AssertionError("no leaf " + leaf);
		});
	}

	/** 入力欄にフォーカスが移るまで待つ(遅れて来るフォーカス喪失の検査を避ける) */
	public static void focus(JTextComponent t) throws Exception {
		waitFor("focus", () -> {
			// The window is brought to the front before focus is requested again; the condition is
			// checked on every 50 ms poll until the field owns focus.
			if (!t.isFocusOwner()) {
				SwingUtilities.getWindowAncestor(t).toFront();
				t.requestFocusInWindow();
			}
			return t.isFocusOwner();
		});
	}

	/** 表のセルをマウスでクリックする */
	public static void clickCell(JTable t, int row, int col) throws Exception {
		SwingUtilities.invokeLater(() -> {
			// The selection is set first, as a real click would do. The synthetic click lands 2
			// pixels inside the cell's top-left corner and is handed straight to each mouse
			// listener rather than posted to the event queue.
			t.changeSelection(row, col, false, false);
			Rectangle r = t.getCellRect(row, col, true);
			MouseEvent e = new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
					InputEvent.BUTTON1_DOWN_MASK, r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1);
			for (java.awt.event.MouseListener m : t.getMouseListeners()) {
				m.mouseClicked(e);
			}
		});
	}

	/** 表の先頭 n 列を空白区切りで1行ずつ */
	public static List<String> cells(JTable t, int n) throws Exception {
		return onEdt(() -> {
			List<String> out = new ArrayList<String>();
			for (int r = 0; r < t.getRowCount(); r++) {
				StringBuilder sb = new StringBuilder();
				for (int c = 0; c < n; c++) {
					// Cells are joined with single spaces through StringBuilder.append, so a null
					// cell appears as "null" and a Double as, for example, "1.0".
					sb.append(c > 0 ? " " : "").append(t.getValueAt(r, c));
				}
				out.add(sb.toString());
			}
			return out;
		});
	}

	/** 画面(title)にその伝言が出るのを待ち、戻るで閉じる */
	public static void back(String title, String msg) throws Exception {
		Window d = window(title);
		// This waits for a label with exactly msg and fails after the timeout if a different
		// message is shown.
		find((Container) d, JLabel.class, 0, k -> msg.equals(k.getText()));
		click((Container) d, "戻る");
		closed(d);
	}

	/** 表示中の JOptionPane の文言を読み、ボタン(answer)を押す */
	public static String answer(String answer) throws Exception {
		// The first showing JDialog that contains a JOptionPane is used.
		JOptionPane p = waitFor("option pane", () -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof JDialog) {
					List<JOptionPane> ps = new ArrayList<JOptionPane>();
					collect((Container) w, JOptionPane.class, k -> true, ps);
					if (!ps.isEmpty()) {
						return ps.get(0);
					}
				}
			}
			return null;
		});
		String msg = onEdt(() -> String.valueOf(p.getMessage()));
		// With a null answer, the first button in component order is pressed; otherwise it is the
		// button whose text equals answer.
		if (answer == null) {
			List<AbstractButton> bs = all(p, AbstractButton.class);
			SwingUtilities.invokeLater(bs.get(0)::doClick);
		} else {
			click(p, answer);
		}
		// Waiting for the pane to close lets the next answer call find a new pane rather than this
		// one.
		waitFor("option pane closed", () -> !p.isShowing());
		return msg;
	}

	/** folderDB/staffwork.sqlite などを JDBC で読む(1行をタブ区切りで) */
	public static List<String> rows(File db, String sql) throws Exception {
		List<String> out = new ArrayList<String>();
		// Each call opens and closes its own connection; columns are joined by tabs and SQL NULL
		// becomes "null".
		try (Connection cn = DriverManager.getConnection("jdbc:sqlite:" + db.getPath());
				Statement st = cn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			int n = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				StringBuilder sb = new StringBuilder();
				for (int i = 1; i <= n; i++) {
					sb.append(i > 1 ? "\t" : "").append(rs.getString(i));
				}
				out.add(sb.toString());
			}
		}
		return out;
	}

	public static void exec(File db, String sql) throws Exception {
		try (Connection cn = DriverManager.getConnection("jdbc:sqlite:" + db.getPath());
				Statement st = cn.createStatement()) {
			st.executeUpdate(sql);
		}
	}

	/** 画面 d の更新をデータベースに断らせる(on: "UPDATE ON 表" など): データベース異常が出て、済みの文言は出ず、更新をまた押せる */
	public static void refused(File db, String on, Container d) throws Exception {
		// The trigger makes SQLite abort the matching statement with the message refused, so the
		// screen's update fails.
		exec(db, "CREATE TRIGGER refuse BEFORE " + on + " BEGIN SELECT RAISE(ABORT, 'refused'); END");
		// The first red label is taken as the screen's message line.
		JLabel msg = find(d, JLabel.class, 0, l -> java.awt.Color.red.equals(l.getForeground()));
		click(d, "更新");
		// The trigger is dropped after the error box is answered, so the database accepts writes
		// again in the steps that follow.
		String box = answer(null);
		exec(db, "DROP TRIGGER refuse");
		AbstractButton upt = find(d, AbstractButton.class, 0, b -> "更新".equals(b.getText()));
		// Three expectations: the box text begins with データベース異常, the message label is empty, and
		// 更新 is still enabled.
		if (!box.startsWith("データベース異常") || !"".equals(text(msg)) || !onEdt(upt::isEnabled)) {
			throw new AssertionError("refused " + on + ": [" + box + "] [" + text(msg) + "] 更新 " + onEdt(upt::isEnabled));
		}
	}

	/** 部品の文字(テキスト欄・ラベル) */
	public static String text(JComponent c) throws Exception {
		// Anything that is not a JLabel is cast to JTextComponent.
		return onEdt(() -> c instanceof JLabel ? ((JLabel) c).getText() : ((JTextComponent) c).getText());
	}
}
