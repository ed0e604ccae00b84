/*
 * Hosts a game screen: the back image finishes the activity, and the GameView is handed this
 * activity. The activity is also passed to o once for each callback interface it implements.
 * onDestroy passes null through those and further overloads.
 */
package com.calnonix.library

import android.os.Bundle
import android.util.Log
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.cmcm.cmgame.a
import com.cmcm.cmgame.GameView
import com.cmcm.cmgame.f
import com.cmcm.cmgame.g
import com.cmcm.cmgame.h
import com.cmcm.cmgame.i
import com.cmcm.cmgame.j
import com.cmcm.cmgame.k
import com.cmcm.cmgame.utils.o
import com.zenvivel.umlibrary.UMPostUtils

class GameActivity : AppCompatActivity(), f, j, h {

    override fun gameClickCallback(gameName: String, gameID: String) {
        // Only the click callback reports an event; the ad and play-time callbacks do nothing.
        UMPostUtils.onEvent(applicationContext, "game_click")
        Log.d("click game: ",
            "$gameID----$gameName")
    }

    override fun onGameAdAction(gameId: String?, adType: Int, action: Int) {

    }

    override fun gamePlayTimeCallback(gameId: String?, playTime: Int) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game)
        val imageView: ImageView = findViewById(R.id.game_back)
        imageView.setOnClickListener {
            finish()
        }

        val gameView: GameView = findViewById(R.id.gameView)
        gameView.a(this)

        a.f()
        // The casts pick which overload of o.a gets the activity; the activity implements all
        // three interfaces, so an uncast call would be ambiguous.
        o.a(this as f)
        o.a(this as j)
        o.a(this as h)
    }

    override fun onDestroy() {
        super.onDestroy()
        a.g()
        // Typed null casts select each overload in the same way.
        a.a(null as com.cmcm.cmgame.view.f?)
        o.a(null as j?)
        o.a(null as h?)
        o.a(null as g?)
        o.a(null as k?)
        o.h_3()
        o.a(null as i?)
        o.a(null as f?)
    }
}
