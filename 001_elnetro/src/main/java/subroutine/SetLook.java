/*
 * Installs the Metal look and feel, ignoring any failure, then sets plain 12-point Monospaced as
 * the UIManager default font for text fields, labels, tables, buttons and combo boxes; only
 * components created afterwards use it.
 */
package subroutine;

import java.awt.Font;

import javax.swing.UIManager;

public class SetLook {

	private static final String metal = "javax.swing.plaf.metal.MetalLookAndFeel";

	// ルックアンドフィールとフォントの設定
	public void setLook() {
		try {
			UIManager.setLookAndFeel(metal);
		} catch (Exception e) {
			// 握りつぶし
		}

		UIManager.put("TextField.font", new Font("Monospaced", Font.PLAIN, 12));
		UIManager.put("Label.font", new Font("Monospaced", Font.PLAIN, 12));
		UIManager.put("Table.font", new Font("Monospaced", Font.PLAIN, 12));
		UIManager.put("Button.font", new Font("Monospaced", Font.PLAIN, 12));
		UIManager.put("ComboBox.font", new Font("Monospaced", Font.PLAIN, 12));
	}
}
