// Stand-in for the game-click callback interface of the Cheetah mini-game SDK (com.cmcm.cmgame,
// obfuscated, not available).
package com.cmcm.cmgame;

public interface f {
    void gameClickCallback(String gameName, String gameID);
}
