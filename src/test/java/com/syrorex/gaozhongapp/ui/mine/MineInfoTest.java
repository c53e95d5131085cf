/*
 * Drives the Mine hub's info screens through Robolectric as user 4, who is logged in by the
 * inherited setUp. It checks both what the screens show and what reaches the server's Db:
 * experience level, daily sign-in, the help and about chain down to one version's notes, and
 * feedback with its input checks. Each screen is opened with start(), which sets the activity up
 * and runs TestHelper.idle() so server replies land before the asserts. Robolectric only records a
 * screen opened by a click, so the test either checks that screen's Intent or builds the activity
 * from that Intent.
 */
package com.syrorex.gaozhongapp.ui.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.TestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stubserver.Db;
import stubserver.StubServer;

import static com.syrorex.gaozhongapp.ui.mine.MineScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineInfoTest extends MineScreens {

    @Test
    public void experienceShowsLevelAndScore() {
        ExperienceActivity a = start(ExperienceActivity.class);
        assertEquals(me.userName, text(a, R.id.tvName));
        // Only the prefix is checked: the label must begin with the user's levelScore and a slash,
        // and whatever follows the slash is left open.
        assertTrue(text(a, R.id.tvScoreLevel).startsWith(me.levelScore + "/"));
    }

    @Test
    public void signInOncePerDay() {
        SignInActivity a = start(SignInActivity.class);
        // Opening the screen signs in by itself; no click is needed for the first check-in of the
        // day.
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        RecyclerView rv = a.findViewById(R.id.rvSignIn);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // The grid has leading blank cells before day 1, so their count is the item count minus
        // the days in this month. For example, 35 items in a 30-day month give 5 blanks, and day
        // 12 then sits at position 5 + 12 - 1 = 16.
        int blanks = rv.getAdapter().getItemCount() - Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        TextView today = row(rv, blanks + day - 1).findViewById(R.id.tvItem);
        assertEquals("" + day, today.getText().toString());
        // After the sign-in, today's cell is drawn in the white colour resource.
        assertEquals(a.getResources().getColor(R.color.white), today.getCurrentTextColor());
        int checkIns = StubServer.get().db.checkIns.size();
        // Clearing the toast record lets the null check below prove that the second opening shows
        // no toast at all.
        ShadowToast.reset();
        start(SignInActivity.class);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // A repeat visit on the same day must not add a check-in row.
        assertEquals(checkIns, StubServer.get().db.checkIns.size());
    }

    @Test
    public void helpAboutAndFeatureNotes() {
        HelpCentreActivity help = start(HelpCentreActivity.class);
        help.findViewById(R.id.llContactUs).performClick();
        // getNextStartedActivity takes the Intent off the recorded queue, so each click is checked
        // against its own start.
        assertEquals(ContactUsActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        help.findViewById(R.id.llAboutDb).performClick();
        assertEquals(AboutDbActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        AboutDbActivity about = start(AboutDbActivity.class);
        assertTrue(text(about, R.id.tvVersion).endsWith("V1.0.0"));
        about.findViewById(R.id.tvPrivacyPolicy).performClick();
        assertEquals(HelpPrivacyPolicyActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        about.findViewById(R.id.tvIntroductionToFunctions).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        // The notes screen is built from the started Intent so it gets whatever extras the about
        // screen put in it.
        IntroductionFunctionsActivity notes = (IntroductionFunctionsActivity) Robolectric.buildActivity(IntroductionFunctionsActivity.class, next).setup().get();
        TestHelper.idle();
        RecyclerView rv = notes.findViewById(R.id.rvIntroductionFunctions);
        Db.VersionLog v = StubServer.get().db.versions.get(0);
        // Rows are matched by their visible label, which is the first version log's versions field
        // followed by " 版本主要更新".
        View row = rowWithText(rv, v.versions + " 版本主要更新");
        row.findViewById(R.id.llItemClick).performClick();
        IntroductionFunctionsDetailActivity detail = (IntroductionFunctionsDetailActivity) Robolectric.buildActivity(IntroductionFunctionsDetailActivity.class, shadowOf(notes).getNextStartedActivity()).setup().get();
        TestHelper.idle();
        WebView web = detail.findViewById(R.id.wvIntroductionFunctionsDetail);
        // The detail page loads its HTML with loadDataWithBaseURL, and the shadow keeps the last
        // such call. The test checks that this HTML contains the version's updateContent.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(v.updateContent));
    }

    @Test
    public void feedbackWithQq() {
        OpinionsAndFeedbackActivity a = start(OpinionsAndFeedbackActivity.class);
        type(a, R.id.etContent, "播放页偶尔会卡住不动了");
        // The counter shows the typed length against a limit of 500; the sample text is 11
        // characters long.
        assertEquals("11 / 500", text(a, R.id.tvContentCount));
        a.findViewById(R.id.ctvSubmission).performClick();
        View popup = popup();
        ((EditText) popup.findViewById(R.id.etQQNum)).setText("12345678");
        popup.findViewById(R.id.tvConfirm).performClick();
        TestHelper.idle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // A successful submit closes the screen.
        assertTrue(a.isFinishing());
        // The newest feedback row is the last one in the list.
        Db.Feedback f = StubServer.get().db.feedback.get(StubServer.get().db.feedback.size() - 1);
        assertEquals("播放页偶尔会卡住不动了", f.feedbackMsg);
        assertEquals("12345678", f.qq);
    }

    @Test
    public void feedbackChecks() {
        OpinionsAndFeedbackActivity a = start(OpinionsAndFeedbackActivity.class);
        a.findViewById(R.id.ctvSubmission).performClick();
        assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast());
        type(a, R.id.etContent, "太短了");
        // clickAgain waits past the listener's throttle window; a plain click this soon after the
        // last one would be dropped.
        clickAgain(a.findViewById(R.id.ctvSubmission));
        // Three characters are refused. The 11-character text used next is accepted.
        assertEquals("请输入10个字以上的问题描述", ShadowToast.getTextOfLatestToast());
        type(a, R.id.etContent, "播放页偶尔会卡住不动了");
        clickAgain(a.findViewById(R.id.ctvSubmission));
        View popup = popup();
        popup.findViewById(R.id.tvConfirm).performClick();
        assertEquals("请输入QQ号", ShadowToast.getTextOfLatestToast());
        ((EditText) popup.findViewById(R.id.etQQNum)).setText("0123");
        clickAgain(popup.findViewById(R.id.tvConfirm));
        // The QQ number "0123" is refused with "QQ号错误".
        assertEquals("QQ号错误", ShadowToast.getTextOfLatestToast());
        int stored = StubServer.get().db.feedback.size();
        // The popup's other button submits without a QQ number, and exactly one more feedback row
        // is stored.
        popup.findViewById(R.id.tvCannel).performClick();
        TestHelper.idle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(stored + 1, StubServer.get().db.feedback.size());
    }

    /**
     * Goes through every adapter position, laying the list out through row() so each holder
     * exists. Fails the test with the missing text when no row's tvName matches it exactly.
     */
    private static View rowWithText(RecyclerView rv, String s) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = row(rv, i);
            if (s.equals(((TextView) row.findViewById(R.id.tvName)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + s);
    }

}
