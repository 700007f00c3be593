package com.brivatix.chaoaicai.db;

import com.brivatix.chaoaicai.db.bean.NewsInfo;
import com.brivatix.chaoaicai.db.bean.Notice;
import com.brivatix.chaoaicai.db.dao.DaoSession;
import com.brivatix.chaoaicai.db.dao.NewsInfoDao;
import com.brivatix.chaoaicai.db.dao.NoticeDao;
import com.brivatix.chaoaicai.init.CACApplication;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 自定义数据库Helper
 */

public class DBHelper {

    public static DaoSession session;

    /**
     * Copies the application's session lazily; while that is still null, every call retries the
     * copy.
     */
    public static void initDaoSession(){
        if(session == null){
            session = CACApplication.daoSession;
        }
    }

    /**
     * Marks each Notice or NewsInfo in place with status "1" (read) or "0" (unread) and returns
     * the same list; a null list comes back as null and other element types are left untouched.
     */
    public static LinkedList getNoticesWithState(LinkedList<?> list){
        initDaoSession();
        if(list != null){
            list.size();
            for(Object obj: list){
                if(obj instanceof Notice){
                    //判断是否过期，过期前存库
                    if("Y".equals(((Notice)obj).getIsOverDue())) {
                        //判断是否已读
                        if(existAndRead(((Notice)obj).getInnerMessageId(),obj)){
                            ((Notice)obj).setStatus("1");
                        }else{
                            ((Notice)obj).setStatus("0");
                            //库中不存在此id，存新数据
                            if(!exist(obj,((Notice)obj).getInnerMessageId())){
                                session.getNoticeDao().insert(((Notice)obj));
                            }
                        }
                    }else{
                        ((Notice)obj).setStatus("1");
                    }

                }else if(obj instanceof NewsInfo){
                    //判断是否过期，过期前存库
                    if("Y".equals(((NewsInfo)obj).getIsOverDue())){
                        //判断是否已读
                        if(existAndRead(((NewsInfo)obj).getBrandId(),obj)){
                            ((NewsInfo)obj).setStatus("1");
                        }else{
                            ((NewsInfo)obj).setStatus("0");
                            if(!exist(obj,((NewsInfo)obj).getBrandId())){
                                session.getNewsInfoDao().insert(((NewsInfo)obj));
                            }
                        }
                    }else {
                        ((NewsInfo)obj).setStatus("1");
                    }
                }
            }
        }
        return list;
    }

    public static void updateStatusById(Class cls,String id,String status){
        initDaoSession();
        // The simple class name doubles as the table name, so only Notice and NewsInfo are updated
        // and other classes do nothing.
        String tableName = cls.getSimpleName();
        if(tableName.equals("Notice")){
            session.getDatabase().execSQL( "update "+tableName+" set status=? where INNER_MESSAGE_ID=?;", new Object[]{status, id});
        }else if(tableName.equals("NewsInfo")){
            String sql = "update "+tableName+" set status=? where BRAND_ID=?;";

            session.getDatabase().execSQL( sql, new Object[]{status, id});
        }

    }

    public static void updateAllStatus(Class cls,String status){
        initDaoSession();
        String tableName = cls.getSimpleName();
        String sql = "update "+tableName+" set status=?;";
        session.getDatabase().execSQL(sql, new Object[]{status});
    }

    public static void deleteOutDateData(Class cls,String currentDate){

        initDaoSession();
        String tableName = cls.getSimpleName();
        // Deletes rows whose creation day is 5 or more days before currentDate. A row created 5
        // days earlier is removed, one created 4 days earlier stays. currentDate must be a form
        // SQLite DATE() can parse.
        String sql = "delete from "+tableName+" where DATE(?,'-5 day')>=DATE(CREATE_TIME)";
        session.getDatabase().execSQL(sql, new Object[]{currentDate});


    }


    /**
     * True only if a row with this id already has status "1". obj must be a Notice or NewsInfo,
     * because any other type leaves dao null.
     */
    public static boolean existAndRead(String id,Object obj){
        initDaoSession();
        boolean ret = true;
        WhereCondition con1 = null,con2 = null;
        AbstractDao dao = null;
        if(obj instanceof Notice){
            con1 = NoticeDao.Properties.Status.eq("1");
            con2 = NoticeDao.Properties.InnerMessageId.eq(id);
            dao = session.getNoticeDao();
        }else if(obj instanceof NewsInfo){
            con1 = NewsInfoDao.Properties.Status.eq("1");
            con2 = NewsInfoDao.Properties.BrandId.eq(id);
            dao = session.getNewsInfoDao();
        }
        QueryBuilder builder = dao.queryBuilder().where(con1,con2);
        if (builder.buildCount().count() <= 0) {
            ret = false;
        }
        return ret;
    }

    /**
     * True if any row with this id exists, whatever its status. obj must be a Notice or NewsInfo.
     */
    public static boolean exist(Object obj,String id) {
        initDaoSession();
        boolean ret = false;
        WhereCondition condition = null;
        AbstractDao dao = null;
        if (obj instanceof Notice){
            condition = NoticeDao.Properties.InnerMessageId.eq(id);
            dao = session.getNoticeDao();
        }else if(obj instanceof NewsInfo){
            condition = NewsInfoDao.Properties.BrandId.eq(id);
            dao = session.getNewsInfoDao();
        }

        QueryBuilder builder = dao.queryBuilder().where(condition);

        if (builder.buildCount().count() > 0L) {
            ret = true;
        }
        return ret;
    }

    public static List<Notice> loadAll(){
        initDaoSession();
        List<Notice> notes = new ArrayList<Notice>();
        notes = session.getNoticeDao().loadAll();
        return notes;
    }

    /**
     * cls must be Notice or NewsInfo; true when at least one row still has status "0".
     */
    public static boolean hasUnReadMsg(Class cls){
        initDaoSession();
        boolean ret = false;
        String className = cls.getSimpleName();
        WhereCondition condition = null;
        AbstractDao dao = null;
        if("Notice".equals(className)){
            condition = NoticeDao.Properties.Status.eq("0");
            dao = session.getNoticeDao();
        }else if("NewsInfo".equals(className)){
            condition = NewsInfoDao.Properties.Status.eq("0");
            dao = session.getNewsInfoDao();
        }

        QueryBuilder builder = dao.queryBuilder().where(condition);

        if (builder.count() > 0L) {
            ret = true;
        }
        return ret;
    }

    /**
     * An existing row only has its status set to "1"; its other fields are not overwritten.
     */
    public static void insertOrUpdateById(Object obj,String uniId){
        initDaoSession();
        //存在就更新，无则新建
        if(exist(obj,uniId)){
            updateStatusById(obj.getClass(),uniId,"1");
        }else{
            if(obj instanceof Notice){
                session.getNoticeDao().insert((Notice)obj);
            }else if(obj instanceof NewsInfo){
                session.getNewsInfoDao().insert((NewsInfo)obj);
            }

        }
    }
}
