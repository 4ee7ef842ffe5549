/*
 * Opens the share sheet on the main screen twice. Sharing to Weixin must send the title, text,
 * download link and an image, then close the sheet. Choosing Qzone without a QQ client shows a
 * toast, starts no new share and still closes the sheet.
 */
package com.caldador.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ShareTest extends AppTestBase {

	@Test
	public void sharesBackendInfoToWeixinAndNeedsQqForQzone() throws Exception {
		loginAgent("分享人");
		MainActivity1 m = start(MainActivity1.class);
		AlertDialog sheet = openSheet(m);
		sheet.findViewById(R.id.dialog_share_weixin).performClick();
		settle();
		ShareAction sent = ShareAction.getLast();
		assertEquals(SHARE_MEDIA.WEIXIN, sent.getPlatform());
		assertEquals("邀请您加入经纪人报备平台", sent.getTitle());
		assertEquals("渠道经纪人一键报备客户，实时查看客户到访与成交进度。", sent.getText());
		assertEquals("http://agentapp.example:8524/Channel/Download", sent.getTargetUrl());
		assertNotNull(sent.getMedia());
		assertFalse(sheet.isShowing());

		sheet = openSheet(m);
		sheet.findViewById(R.id.dialog_share_qq_zone).performClick();
		settle();
		assertEquals("您尚未安装QQ客户端", toast());
		// assertSame against the earlier action shows that no new share was started.
		assertSame(sent, ShareAction.getLast());
		assertFalse(sheet.isShowing());
	}

	private static AlertDialog openSheet(MainActivity1 m) {
		click(m, R.id.btn_share);
		// The sheet is the latest dialog the shadow recorded after the share button was clicked.
		AlertDialog sheet = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		return sheet;
	}
}
