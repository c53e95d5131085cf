/*
 * Robolectric tests of the player's add-to-list and download buttons and of MyStationActivity's
 * tabs, all working on the app's DBFlow tables and the stub server. setUp logs in user 4, queues
 * album 63 and binds MusicService. screen holds the single live activity; player() and station()
 * tear down the previous one before replacing it, and tearDown closes whatever is left. The
 * download tests first call downloadHost() so FileDownloader can run inside this JVM. They then
 * call runDownloadService() to start the DownloadService the app requested and wait until its file
 * is recorded as complete.
 */
package com.syrorex.gaozhongapp.ui.radiostation;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.TestHelper;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.syrorex.gaozhongapp.dbtool.DownAudioInfo;
import com.syrorex.gaozhongapp.dbtool.DownAudioInfo_Table;
import com.syrorex.gaozhongapp.dbtool.ListenListAlbum;
import com.syrorex.gaozhongapp.dbtool.ListenListShow;
import com.syrorex.gaozhongapp.dbtool.ListenListShowDbUtil;
import com.syrorex.gaozhongapp.player.PlayerActivity;
import com.syrorex.gaozhongapp.player.PlayerHelper;
import com.syrorex.gaozhongapp.player.downaudio.DownloadService;
import com.syrorex.gaozhongapp.player.entify.SongInfoEntify;
import com.syrorex.gaozhongapp.player.service.MusicService;
import com.syrorex.gaozhongapp.ui.album.SelfBuildAlbumActivity;
import com.syrorex.gaozhongapp.util.ConstantUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.Db;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My station: the player's add/download buttons, then the station tabs as the radio
 * tab and Mine open them (extra pickFgmtIndex). Seed: album 63 is free (3 episodes); user 4 has nothing bought.
 */
@RunWith(RobolectricTestRunner.class)
public class MyStationTest {
    /**
     * Music service bound in setUp and destroyed in every tearDown.
     */
    private ServiceController<MusicService> service;
    /**
     * Null unless a test set up downloads; tearDown destroys only the ones that were created.
     */
    private ServiceController<?> fileService, downloadService;
    /**
     * Controller of the activity on screen; it is paused, stopped and destroyed before any other
     * one takes its place.
     */
    private ActivityController<?> screen;

    @Before
    public void setUp() throws Exception {
        TestHelper.server();
        TestHelper.login("13800000004", "abc123");
        PlayerHelper.queue("63", 0);
        service = PlayerHelper.bindMusicService();
    }

    @After
    public void tearDown() {
        if (screen != null) screen.pause().stop().destroy();
        service.destroy();
        if (downloadService != null) downloadService.destroy();
        if (fileService != null) {
            // the app's process ends between tests: FileDownloader's connection goes with it
            FileDownloader.getImpl().unBindService();
            fileService.destroy();
        }
    }

    private PlayerActivity player() {
        // setup() runs the activity through create, start and resume; idle() then lets the
        // requests and posted work it began finish before the test reads views.
        ActivityController<PlayerActivity> c = Robolectric.buildActivity(PlayerActivity.class, new Intent()).setup();
        screen = c;
        TestHelper.idle();
        return c.get();
    }

    private MyStationActivity station(int tab) {
        // Only one activity is kept alive, so the previous screen is torn down first.
        if (screen != null) screen.pause().stop().destroy();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyStationActivity.class);
        // pickFgmtIndex chooses the opening tab: 0 the listening lists, 1 downloads, 2 purchases
        // and 3 recently played, as the tests below use it.
        intent.putExtra("pickFgmtIndex", tab);
        ActivityController<MyStationActivity> c = Robolectric.buildActivity(MyStationActivity.class, intent).setup();
        screen = c;
        TestHelper.idle();
        return c.get();
    }

    private static void tap(View v) {
        v.performClick();
        // past the listener's double-tap guard, as a user's next tap is
        TestHelper.waitFor(600);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View row(View root, int listId, int position) {
        RecyclerView rv = root.findViewById(listId);
        // A RecyclerView that has not been measured and laid out creates no view holders. The 1080
        // by 10000 layout is tall enough for every row the tests look at. Without it,
        // findViewHolderForAdapterPosition returns null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 10000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View popup() {
        // Popups are not in the activity's view tree, so the application shadow's most recent
        // popup is read instead.
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return w.getContentView();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The host's part for downloads: the install-time network-state permission, Wi-Fi on, free space on the
     * storage, FileDownloader's own service bound as Android binds it.
     */
    private void downloadHost() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Reports free space on external storage so the app's space check passes.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // Grants the network-state permission, so the app can read the Wi-Fi connection set on the
        // next line.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The separate-process service is created in this JVM, so its binder can be handed to the
        // app directly.
        fileService = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create();
        // Its own process on a device; here its handler took the app side's message receiver, so give it back
        // (the app sets it only once per JVM).
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        Intent i = new Intent(app, FileDownloadService.SeparateProcessService.class);
        // Maps the intent the library binds with to that binder, so the app's bindService call
        // connects to it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(i,
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), fileService.get().onBind(i));
    }

    /** Android starts the DownloadService the app asked for; waits until its download is stored. */
    private void runDownloadService() {
        Intent started;
        // Other started services, such as the music service, are skipped until the app's
        // DownloadService intent is found.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!DownloadService.class.getName().equals(started.getComponent().getClassName()));
        // Builds the service from the intent the app started and delivers one start command (flags
        // 0, start id 1).
        downloadService = Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        // Polls while any DownAudioInfo row is still incomplete, up to 100 rounds of 200 ms, which
        // is 20 seconds. It returns either way, so the assertions that follow catch an unfinished
        // download.
        for (int i = 0; i < 100 && SQLite.select().from(DownAudioInfo.class).where(DownAudioInfo_Table.downloadComplete.is(false)).querySingle() != null; i++) {
            TestHelper.waitFor(200);
        }
    }

    @Test
    public void downloadCurrentAudio() {
        downloadHost();
        PlayerActivity p = player();
        SongInfoEntify song = App.nowSongInfoEntifies.get(0);
        tap(p.findViewById(R.id.itvDownload));
        // The first tap starts the download; a second tap while it runs only reports that it is in
        // progress and does not queue it again.
        assertEquals("开始下载...", toast());
        tap(p.findViewById(R.id.itvDownload));
        assertEquals("正在下载中...", toast());
        runDownloadService();
        assertEquals("下载完成", toast());
        assertEquals("已下载", ((TextView) p.findViewById(R.id.itvDownload)).getText().toString());
        DownAudioInfo row = SQLite.select().from(DownAudioInfo.class).querySingle();
        // The stored path is the download folder, then the audio id, then ".m4a"; the row's
        // audioLocalUrl must name exactly that file.
        File file = new File(ConstantUtils.downAudioPath + song.getAudioID() + ".m4a");
        assertEquals(file.getPath(), row.audioLocalUrl);
        // the stand-in's WAV: 44-byte header, 8000 one-byte samples a second
        assertEquals(44 + 8000 * Integer.parseInt(song.getDuration()), file.length());
        tap(p.findViewById(R.id.itvDownload));
        // Once the file is complete, a further tap is refused as already downloaded.
        assertEquals("已下载过了", toast());
    }

    @Test
    public void gate_addAndDownloadNeedAPurchaseOrMembership() throws Exception {
        // Replaces the album-63 queue from setUp with paid album 8, which user 4 has not bought.
        PlayerHelper.queue("8", 0);
        PlayerActivity p = player();
        tap(p.findViewById(R.id.itvAddListenList));
        assertEquals("成为会员或购买专辑后才能加入听单", toast());
        tap(p.findViewById(R.id.itvDownload));
        assertEquals("成为会员或购买专辑后才能下载", toast());
        // A refused download writes no row to the download table.
        assertEquals(0, SQLite.select().from(DownAudioInfo.class).queryList().size());

        Db db = StubServer.get().db;
        // The stub server handles requests against this same db on its own threads, so the
        // purchase is added while holding its lock.
        synchronized (db) {
            Db.Purchase bought = new Db.Purchase();
            bought.userID = 4;
            bought.radioID = 8;
            db.purchases.add(bought);
        }
        // The player reads the purchase state when it opens, so it is rebuilt to see the new
        // purchase.
        screen.pause().stop().destroy();
        p = player();
        tap(p.findViewById(R.id.itvAddListenList));
        assertEquals("已加入听单", toast());
    }

    @Test
    public void addAndRemoveCurrentAudio() {
        PlayerActivity p = player();
        String url = App.nowSongInfoEntifies.get(0).getAudioUrl();
        tap(p.findViewById(R.id.itvAddListenList));
        assertEquals("已加入听单", toast());
        assertEquals("已加入", ((TextView) p.findViewById(R.id.itvAddListenList)).getText().toString());
        // Adding stores the episode by its audio URL and creates a group for its album, 63.
        assertTrue(ListenListShowDbUtil.selectListenListShow(url));
        ListenListAlbum album = SQLite.select().from(ListenListAlbum.class).querySingle();
        assertEquals("63", album.albumId);
        tap(p.findViewById(R.id.itvAddListenList));
        assertEquals("取消加入听单", toast());
        assertEquals("加入", ((TextView) p.findViewById(R.id.itvAddListenList)).getText().toString());
        // The second tap on the same button removes it again, both from the table and from the
        // label.
        assertFalse(ListenListShowDbUtil.selectListenListShow(url));

        // the queue page's menu: batch add the other two episodes
        View list = p.findViewById(R.id.rvListFgmt);
        // Row 1 is the second queue entry; its more menu opens the batch sheet, where rows 1 and 2
        // are the two episodes not yet added.
        tap(row((View) list.getParent(), R.id.rvListFgmt, 1).findViewById(R.id.itvMore));
        tap(popup().findViewById(R.id.llMoreAddOrCancel));
        View sheet = popup();
        tap(row(sheet, R.id.rvAudioOperateListPpw, 1).findViewById(R.id.llClick));
        tap(row(sheet, R.id.rvAudioOperateListPpw, 2).findViewById(R.id.llClick));
        // The confirm button counts the selected rows, here 2.
        assertEquals("加入听单(2)", text(sheet, R.id.tvStartDownload));
        tap(sheet.findViewById(R.id.tvStartDownload));
        assertEquals("已加入听单", toast());

        View tab = station(0).findViewById(R.id.rvDefaultAlbum);
        View r = row((View) tab.getParent(), R.id.rvDefaultAlbum, 0);
        assertEquals(App.nowSongsTitle, text(r, R.id.tvName));
        // Album 63 has 3 episodes, of which the batch added 2; episode 0 was removed earlier.
        assertEquals("共 3 节 已添加 2 节", text(r, R.id.tvShowCount));
    }

    private static View tab(MyStationActivity a, Class<?> type) {
        // Finds the tab's fragment by type; if none of that type exists, the AssertionError names
        // the missing class.
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static int rows(View root, int listId) {
        return ((RecyclerView) root.findViewById(listId)).getAdapter().getItemCount();
    }

    private static Intent nextActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void confirmDialog(String message) {
        // The dialog's own views hang under its content root, so lookups start there.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(message, text(d.findViewById(android.R.id.content), R.id.tvDialogMessage));
        // The left button is the one that confirms in these dialogs.
        tap(d.findViewById(R.id.tvDialogLeft));
    }

    @Test
    public void manageDownloads() {
        downloadHost();
        PlayerActivity p = player();
        SongInfoEntify song = App.nowSongInfoEntifies.get(0);
        tap(p.findViewById(R.id.itvDownload));
        runDownloadService();
        // Tab 1 lists the finished download, one row with the episode's title.
        MyStationActivity a = station(1);
        View downloads = tab(a, DownloadFragment.class);
        assertEquals("1", text(downloads, R.id.tvDownloadCount));
        View r = row(downloads, R.id.rvDownloadList, 0);
        assertEquals(song.getTitle(), text(r, R.id.tvTitle));
        tap(r.findViewById(R.id.llClick));
        // Playing from the download tab replaces the queue with the downloads list, album type 1,
        // and opens the player.
        assertEquals("我的下载", App.nowSongsTitle);
        assertEquals(1, App.albumType);
        assertEquals(PlayerActivity.class.getName(), nextActivity().getComponent().getClassName());

        tap(r.findViewById(R.id.itvMore));
        tap(popup().findViewById(R.id.tvDeleteNow));
        confirmDialog("是否删除当前节目?");
        assertEquals(0, rows(downloads, R.id.rvDownloadList));
        assertEquals("0", text(downloads, R.id.tvDownloadCount));
        // Deleting removes the file on disk as well as its table row.
        assertFalse(new File(ConstantUtils.downAudioPath + song.getAudioID() + ".m4a").exists());
        assertEquals(0, SQLite.select().from(DownAudioInfo.class).queryList().size());
    }

    @Test
    public void createRenameDeleteList() {
        View lists = tab(station(0), ListeningListFragment.class);
        tap(lists.findViewById(R.id.tvAddListeningList));
        View add = popup();
        // Confirming with an empty name is refused before anything is stored.
        tap(add.findViewById(R.id.tvConfirm));
        assertEquals("请输入专辑名称", toast());
        ((EditText) add.findViewById(R.id.etCreateAlbumName)).setText("英语");
        tap(add.findViewById(R.id.tvConfirm));
        // A new list starts empty, and opening an empty list is refused with a toast.
        View r = row(lists, R.id.rvListeningList, 0);
        assertEquals("英语", text(r, R.id.tvName));
        assertEquals("共 0 节", text(r, R.id.tvShowCount));
        tap(r.findViewById(R.id.llItemClick));
        assertEquals("没有音频", toast());
        tap(lists.findViewById(R.id.tvAddListeningList));
        // add is still the first popup's view, whose field keeps the name already used, so this
        // confirm hits the duplicate-name check.
        tap(add.findViewById(R.id.tvConfirm));
        assertEquals("专辑名称重复", toast());

        tap(r.findViewById(R.id.itvMore));
        tap(popup().findViewById(R.id.bt_album));
        View rename = popup();
        ((EditText) rename.findViewById(R.id.etCreateAlbumName)).setText("英语听力");
        tap(rename.findViewById(R.id.tvConfirm));
        assertEquals("英语听力", text(row(lists, R.id.rvListeningList, 0), R.id.tvName));
        // Renaming updates both the row and the stored album name.
        assertEquals("英语听力", SQLite.select().from(ListenListAlbum.class).querySingle().name);

        tap(row(lists, R.id.rvListeningList, 0).findViewById(R.id.itvMore));
        tap(popup().findViewById(R.id.bt_delete));
        // Deleting removes the row and the table entry.
        assertEquals(0, rows(lists, R.id.rvListeningList));
        assertEquals(0, SQLite.select().from(ListenListAlbum.class).queryList().size());
    }

    /** The audio moves from its album group to a new list, which opens as an album page. */
    @Test
    public void moveAudioToNewListAndOpenIt() {
        PlayerActivity p = player();
        SongInfoEntify song = App.nowSongInfoEntifies.get(0);
        tap(p.findViewById(R.id.itvAddListenList));
        MyStationActivity a = station(0);
        View lists = tab(a, ListeningListFragment.class);
        // Expands the default group, whose status line counts the one episode just added.
        tap(lists.findViewById(R.id.svDefault));
        assertEquals("默认节目 / 1", text(lists, R.id.tvDefaultStatus));
        tap(row(lists, R.id.rvDefaultShow, 0).findViewById(R.id.itvMore));
        tap(popup().findViewById(R.id.bt_move));
        // The move screen is built from the intent the popup started.
        MoveAudioActivity move = Robolectric.buildActivity(MoveAudioActivity.class, nextActivity()).setup().get();
        // The first row of the move screen creates a new list; the popup it opens asks for the
        // list's name.
        tap(row(move.findViewById(android.R.id.content), R.id.moveaudio_rv, 0).findViewById(R.id.bt));
        ((EditText) popup().findViewById(R.id.etCreateAlbumName)).setText("精选");
        tap(popup().findViewById(R.id.tvConfirm));
        // The move screen finishes once the move is stored.
        assertTrue(move.isFinishing());
        ListenListShow show = SQLite.select().from(ListenListShow.class).querySingle();
        assertEquals("精选", show.typeName);
        assertEquals(9, show.type);
        // the album group it left is empty, so it is gone
        assertEquals(1, SQLite.select().from(ListenListAlbum.class).queryList().size());

        lists = tab(station(0), ListeningListFragment.class);
        View r = row(lists, R.id.rvListeningList, 0);
        assertEquals("共 1 节", text(r, R.id.tvShowCount));
        assertEquals(0, rows(lists, R.id.rvDefaultAlbum));
        tap(r.findViewById(R.id.llItemClick));
        // The new screen is set up before the old one is torn down; screen then holds it, so
        // tearDown closes it.
        ActivityController<SelfBuildAlbumActivity> c = Robolectric.buildActivity(SelfBuildAlbumActivity.class, nextActivity()).setup();
        screen.pause().stop().destroy();
        screen = c;
        TestHelper.idle();
        assertEquals("精选", text(c.get().findViewById(android.R.id.content), R.id.tvRadioName));
        assertEquals(1, rows(c.get().findViewById(android.R.id.content), R.id.rvAudioList));
        tap(c.get().findViewById(R.id.llPlayAll));
        // Play-all queues the list under its own name, starting with the moved episode, and opens
        // the player.
        assertEquals("精选", App.nowSongsTitle);
        assertEquals(song.getAudioUrl(), App.nowSongInfoEntifies.get(0).getAudioUrl());
        assertEquals(PlayerActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void recentlyPlayedAndClear() {
        PlayerActivity p = player();
        // Tapping this button records the current album in recently played.
        tap(p.findViewById(R.id.itvIsPay));
        View recent = tab(station(3), RecentlyPlayedFragment.class);
        assertEquals("1", text(recent, R.id.tvRecentlyPlayedCount));
        View r = row(recent, R.id.rvRecentlyPlayedList, 0);
        assertEquals(App.nowSongsTitle, text(r, R.id.tvName));
        // Album 63's three episodes, none of them listened to yet.
        assertEquals("共 3 节  已听0节", text(r, R.id.tvCount));
        tap(r.findViewById(R.id.llItemClick));
        Intent album = nextActivity();
        // Opening the row starts the album page for album 63.
        assertEquals("63", album.getStringExtra("radioID"));
        tap(recent.findViewById(R.id.llClearAll));
        // Clearing needs confirmation, then empties both the count and the list.
        confirmDialog("确定清除所有播放记录？");
        assertEquals("0", text(recent, R.id.tvRecentlyPlayedCount));
        assertEquals(0, rows(recent, R.id.rvRecentlyPlayedList));
    }

    @Test
    public void purchasedAlbums() {
        // Gives user 4 a purchase of album 8 with a purchase time; the server reads it when the
        // tab loads.
        Db db = StubServer.get().db;
        synchronized (db) {
            Db.Purchase bought = new Db.Purchase();
            bought.userID = 4;
            bought.radioID = 8;
            bought.time = "2024-05-01 10:00:00";
            db.purchases.add(bought);
        }
        MyStationActivity a = station(2);
        View buy = tab(a, BuyFragment.class);
        assertEquals("1", text(buy, R.id.tvBuyCount));
        View r = row(buy, R.id.rvBuyList, 0);
        assertEquals(db.album(8).radioName, text(r, R.id.tvName));
        assertEquals("共 4 节", text(r, R.id.tvCount));
        // The row shows only the date part of the purchase time.
        assertEquals("2024-05-01", text(r, R.id.tvBuyDate));
        tap(r.findViewById(R.id.llItemClick));
        Intent album = nextActivity();
        assertEquals("8", album.getStringExtra("radioID"));
        // Opening a purchased album passes its id and selectFgmtPosition 1, so the album page does
        // not open on its first tab.
        assertEquals(1, album.getIntExtra("selectFgmtPosition", 0));
    }
}
