/*
 * Extends IBaseCallback to receive home resources, action buttons, and the outcomes of order or
 * box lookups.
 */
package com.jalmelio.user.app.view;

import com.jalmelio.user.app.base.IBaseCallback;
import com.jalmelio.user.app.model.domain.ActionButton;
import com.jalmelio.user.app.model.domain.Box;
import com.jalmelio.user.app.model.domain.HomeResource;
import com.jalmelio.user.app.model.domain.Order;

import java.util.List;

public interface IHomeCallback extends IBaseCallback {

    void onHomeResourceLoad(HomeResource resource);

    void onActionLoad(List<ActionButton> actionList);

    /**
     * Both order outcomes carry the same int actionType parameter alongside the order or the
     * message.
     */
    void onOrderLoadSuccess(Order order, int actionType);

    void onOrderLoadFail(String msg, int actionType);

    void onBoxLoadSuccess(Box box);

    void onBoxLoadFail(String msg);

}
