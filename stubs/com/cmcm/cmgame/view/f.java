// Stand-in for the floating ("move") view type of the Cheetah mini-game SDK (com.cmcm.cmgame,
// obfuscated, not available): GameActivity only passes null of this type to a.a(...).
package com.cmcm.cmgame.view;

public interface f {
}
