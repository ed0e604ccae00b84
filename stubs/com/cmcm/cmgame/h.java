// Stand-in for the play-time callback interface of the Cheetah mini-game SDK (com.cmcm.cmgame,
// obfuscated, not available).
package com.cmcm.cmgame;

public interface h {
    void gamePlayTimeCallback(String gameId, int playTime);
}
