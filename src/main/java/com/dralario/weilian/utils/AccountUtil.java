/*
 * Static queries over the stored associated-account rows through the shared DbController. They
 * find every row that names a user on either side, and delete either those rows or the rows that
 * do not involve the logged-in user.
 */
package com.dralario.weilian.utils;

import com.dralario.weilian.MyApplication;
import com.dralario.weilian.ui.mine.model.AssociatedAccount;
import com.dralario.weilian.ui.mine.model.AssociatedAccountDao;

import java.util.List;

public class AccountUtil {
    public static List<AssociatedAccount> findList(Long userId) {


        // whereOr matches a row when userId equals either UserId or OtherUserId, so a link is
        // found from both ends.
        return DbController.getInstance(MyApplication.getApplication()).
                getAssociatedAccountDao().queryBuilder().whereOr(
                AssociatedAccountDao.Properties.UserId.eq(userId), AssociatedAccountDao.Properties.OtherUserId.eq(userId)
        ).list();
    }

    public static void delete(Long userId){
        List<AssociatedAccount>list=findList(userId);
        if (Utils.isEmpty(list))return;
        DbController.getInstance(MyApplication.getApplication()).
                getAssociatedAccountDao().deleteInTx(list);

    }

    //删除无关联的内容
    public static void deleteNoAssociation(){
        long myId=MyApplication.getApplication().getMyId();

        // The two conditions passed to where are joined with AND, so only rows where neither
        // column equals myId are selected and deleted.
        List<AssociatedAccount>list= DbController.getInstance(MyApplication.getApplication()).
                getAssociatedAccountDao().queryBuilder().where(
                        AssociatedAccountDao.Properties.UserId.notEq(myId), AssociatedAccountDao.Properties.OtherUserId.notEq(myId)
                ).list();
        if (Utils.isEmpty(list))return;
        DbController.getInstance(MyApplication.getApplication()).
                getAssociatedAccountDao().deleteInTx( list);
    }
}
