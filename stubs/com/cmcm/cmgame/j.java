// Stand-in for the game-ad callback interface of the Cheetah mini-game SDK (com.cmcm.cmgame,
// obfuscated, not available).
package com.cmcm.cmgame;

public interface j {
    void onGameAdAction(String gameId, int adType, int action);
}
