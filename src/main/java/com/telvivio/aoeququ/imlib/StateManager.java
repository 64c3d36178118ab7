/*
 * Singleton holding the login state code, which starts as 1001 and returns to it on reset.
 * changeState ignores a repeat of the current value and, while the state is 1004, accepts only
 * 1001. An accepted change is pushed to the remote service with sendCode and broadcast on
 * login.state.change with login_state. For example, from 1004 a call with 1003 is dropped, while
 * 1001 goes through.
 */
package com.telvivio.aoeququ.imlib;

import android.content.Intent;

import com.telvivio.aoeququ.imlib.service.TTRemoteService;
import com.telvivio.aoeququ.util.Logger2;

public final class StateManager extends BaseManager {
    private static StateManager instance;
    private int state;

    private StateManager() {
        state = 1001;
    }

    public static StateManager getInstance() {
        if (instance == null) {
            instance = new StateManager();
        }
        return instance;
    }

    @Override
    public final void reset() {
        state = 1001;
    }

    public final void changeState(int newState) {
        Logger2.info("TTStateManager#setLogin_state#now state:%d,new state:%d",
                state, newState);
        if (state != newState) {
            // while state 1004 is set, only a change to 1001 is accepted
            if (state != 1004 || newState == 1001) {
                state = newState;
                Logger2.info(
                        "TTStateManager#onChangeState#login state change :%d",
                        state);
                ((TTRemoteService) (mRemoteService)).sendCode(state);
                Intent intent = new Intent(
                        "com.telvivio.aoeququ.imlib.action.login.state.change");
                intent.putExtra("login_state", state);
                ctx.sendBroadcast(intent);
            }
        }
    }

    public final int getState() {
        return this.state;
    }
}
