/*
 * Quest callbacks for a chosen game or mission, an int progress amount, and mission status or
 * reward updates keyed by a Long.
 */
package com.ixnelin.switchmobile.callbacks;

import com.ixnelin.switchmobile.model.quest.GamesModel;
import com.ixnelin.switchmobile.model.quest.MissionModel;

public interface QuestListener {
    void onGameSelected(GamesModel game);

    void onMissionSelected(MissionModel mission);

    void onProgress(int amount);

    void onMissionUpdated(Long aLong, String missionStatus);

    void onRewardClaimed(Long aLong);
}
