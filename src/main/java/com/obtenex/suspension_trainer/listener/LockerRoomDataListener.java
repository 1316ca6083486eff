/*
 * Completion callbacks for locker-room fetches: profiles, profile data, a further page of
 * ProductWithGroupRef items, and a failure tagged with the LockerRoomDataTask fetch type.
 */
package com.obtenex.suspension_trainer.listener;

import com.obtenex.suspension_trainer.asynctask.LockerRoomDataTask;
import com.obtenex.suspension_trainer.model.ProductWithGroupRef;

import java.util.List;

public interface LockerRoomDataListener {
    void onFetchProfilesDone();

    void onFetchProfileDataDone();

    void onFetchLoadMoreDone(List<ProductWithGroupRef> groupRefList);

    void onFetchDataFailed(LockerRoomDataTask.LockerRoomFetchType type);
}
