/*
 * Maps game types to the folder names of their game packages and extracts a game package archive.
 * extractGame unzips into a directory named after the package path plus the game id, then asks
 * ZipExtractor which directory holds the game. It logs every file under that directory and returns
 * the path.
 */
package lorneno.countdown;

import base.common.app.AppInfoUtils;

import com.lanvalix.data.model.GameType;

import java.io.File;

import org.cocos2dx.javascript.ZipExtractor;
import org.cocos2dx.lib.utils.CocosLog;

public class GameZipUtils {
    /**
     * Types without a folder map to an empty string. CandyBoom and PropCandyBoom share
     * "gameCandy".
     */
    public static String getGameFolderName(GameType type) {
        String folder = "";
        if (GameType.Ludo == type) {
            folder = "gameLudo";
        } else if (GameType.Domino == type) {
            folder =  "gameDmo";
        } else if (GameType.DominoDouble == type) {
            folder = "gameDmo2";
        } else if (GameType.NinjaNew == type) {
            folder = "gameNinjia";
        } else if (GameType.Sound == type) {
            folder = "gameSound";
        } else if (GameType.CandyBoom == type || GameType.PropCandyBoom == type) {
            folder = "gameCandy";
        } else if (GameType.MineSweeper == type) {
            folder = "gameMine";
        } else if (GameType.Draw == type) {
            folder = "gameGuess";
        } else if (GameType.BackGame == type) {
            folder = "gameBack";
        } else if (GameType.FourChess == type) {
            folder = "gameFours";
        } else if (GameType.GameUnfo == type) {
            folder = "gameUno";
        }
        return folder;
    }

    /**
     * 解压目录为包路径加上id
     */
    public static String extractGame(String packagePath, long id) {


        // The id is appended with no separator, so package path "pkg" and id 12 give "pkg12".
        String unzipPath = packagePath + id;
        ZipExtractor.extractZip(AppInfoUtils.getAppContext(), packagePath, unzipPath, false);
        String gameFilePath = ZipExtractor.getCheckOutputDirName(AppInfoUtils.getAppContext(), unzipPath, packagePath);
        CocosLog.d("ZipExtractor gameFilePath:" + gameFilePath);

        logExtractedFiles(gameFilePath);

        return gameFilePath;
    }

    /**
     * Walks the tree depth-first and logs each regular file's absolute path. A path that is not a
     * directory is logged itself.
     */
    private static void logExtractedFiles(String filePath) {
        File file = new File(filePath);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File file1 : files) {
                if (file1.isDirectory()) {
                    logExtractedFiles(file1.getAbsolutePath());
                } else {
                    CocosLog.d("ZipExtractor logZipPath:" + file1.getAbsolutePath());
                }
            }
        } else {
            CocosLog.d("ZipExtractor logZipPath:" + file.getAbsolutePath());
        }
    }
}
