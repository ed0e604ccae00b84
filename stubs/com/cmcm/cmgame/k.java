// Stand-in for a callback interface of the Cheetah mini-game SDK (com.cmcm.cmgame, obfuscated, not
// available): GameActivity only clears it (o.a(null as k?)), so it declares nothing.
package com.cmcm.cmgame;

public interface k {
}
