// Stand-in for the UC game SDK, which cannot be had here; written from the calls of UnityPlayerActivity.
package cn.gundam.sdk.shell.open;

/** The game's id and lobby orientation, handed to initSdk under "gameParams". */
public class ParamInfo {
    private int gameId;
    private UCOrientation orientation;

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }

    @Override
    public String toString() {
        return "game " + gameId + " " + orientation;
    }
}
