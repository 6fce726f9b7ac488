/*
 * Opens GameRoomActivity, when the service is created, with a fixed NinjaNew room, preset player
 * state and a game path. onCreate passes ActivityNavigator an IntentSetter callback that builds
 * these objects and writes them as extras. The service keeps no state of its own.
 */
package com.game.sys.progress;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import base.common.logger.TestTimeLog;

import app.game.info.GameInfoManager;
import app.pref.GameTipPointPref;
import app.pref.GameUserPref;

import com.game.model.room.GameRoomIdentity;
import com.game.model.room.GameRoomInfo;
import com.game.model.room.GameStatus;
import com.game.model.room.GameUserStatus;
import com.game.net.rspmodel.InGameRoomRsp;
import com.game.ui.gameroom.GameRoomActivity;
import com.lanvalix.data.model.GameType;
import com.lanvalix.md.base.ui.navigation.ActivityNavigator;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.model.protobuf.PbGameRoomMgr;

import lorneno.countdown.CocosGameService;
import lorneno.countdown.GameZipUtils;

import java.util.ArrayList;

public class PlayGameService extends Service {

    public PlayGameService() {
        new PlayGameAidl.Stub() {
            @Override
            public void notifyGame() throws RemoteException {
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TestTimeLog.debugElapsed("PlayGameService, PlayGameService onCreate, time:" + System.currentTimeMillis());

        // ActivityNavigator gets the target activity and an IntentSetter, and every extra the room
        // screen reads is written inside that callback.
        ActivityNavigator.startActivityFromService(this, GameRoomActivity.class, new ActivityNavigator.IntentSetter() {
            @Override
            public void setIntent(Intent in) {
                // The string extractGame returns for the NinjaNew folder name is passed unchanged
                // as the "path" extra.
                String testPath = GameZipUtils.extractGame(GameZipUtils.getGameFolderName(GameType.NinjaNew), 101L);

                // The room identity, name, capacity, type and session form the "tag" extra. Its
                // session is copied into the response below, so both carry the same value.
                GameRoomInfo gameRoomInfo = new GameRoomInfo();
                GameRoomIdentity gameRoomIdentity = new GameRoomIdentity();
                gameRoomIdentity.roomId = 296701239041724416L;
                gameRoomInfo.gameRoomIdentity = gameRoomIdentity;
                gameRoomInfo.roomName = "TestRoom";
                gameRoomInfo.maxUserCount = 4;
                gameRoomInfo.gameType = GameType.NinjaNew;
                gameRoomInfo.session = "YOUR_SESSION_TOKEN";

                InGameRoomRsp inGameRoomRsp = new InGameRoomRsp();
                // The response shows the user as an onlooker in a game still at Init. It has an
                // empty seat list rather than null, and private-room rights are marked
                // unsupported.
                inGameRoomRsp.roomStatus = 0;
                inGameRoomRsp.gameUserStatus = GameUserStatus.OnLook;
                inGameRoomRsp.gameStatus = GameStatus.Init;
                inGameRoomRsp.session = gameRoomInfo.session;
                inGameRoomRsp.gamePrivateRoomRightType = PbGameRoomMgr.GamePrivateRoomRightType.kGame_PrivateRoomRightNotSupport;
                inGameRoomRsp.gameSeatInfoList = new ArrayList<>();

                // Extras are keyed by plain strings, so the receiver must read the same keys and
                // types. "extendInfo" is always false, and the tip flag is inverted: true when the
                // voice tip should not show.
                in.putExtra("path", testPath);
                in.putExtra("tag", gameRoomInfo);
                in.putExtra("flag", CocosGameService.isTestServer());
                in.putExtra("extendInfo", false);
                in.putExtra("GAMEINFO", GameInfoManager.getGameInfo(GameType.NinjaNew.value));
                in.putExtra("INGAMEROOMRSP", inGameRoomRsp);
                in.putExtra("VOICE_GAME_TYPE_TIP_IS_IGNORE", !GameTipPointPref.isShowTip("GAME_VOICE_TIP_ROOM_TIP"));
                in.putExtra("balance", MeExtendPref.getMicoCoin());
                in.putExtra("showFlag1", GameUserPref.isGarageTips1("tipsFlag"));
                in.putExtra("showFlag2", GameUserPref.isGarageTips2("tipsFlag"));
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
