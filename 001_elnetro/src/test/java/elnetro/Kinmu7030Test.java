/*
 * Runs Kinmu7020Test's shared add, change, delete and renumber check against the COL column items.
 */
package elnetro;

import org.junit.jupiter.api.Test;

/** 集計内容の「列」タブ(Kinmu7030/7031)、cntltbl COL。数字でない集計列は断られる */
class Kinmu7030Test {

	@Test
	void colItems() throws Exception {
		Kinmu7020Test.addChangeDeleteAndRenumber(1, "COL", "集計列", "列集計入力(Kinmu7031)", "日勤", "x", "番号は半角数値で入力。");
	}
}
