/*
 * Callbacks for the profile tab: driver info, the unread-message marker, and invite details.
 */
package com.syrelio.driver.module.main.mine;

import com.syrelio.driver.common.BaseView;
import com.syrelio.driver.data.entity.GovernEntity;
import com.syrelio.driver.module.vo.MineVO;

public interface MineContract {

    interface View extends BaseView {
        void showDriverInfo(MineVO vo);

        void setMessageLogo(GovernEntity.MessageBean entity);

        void invite(GovernEntity.InviteBean inviteBean);
    }
}
