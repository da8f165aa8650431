/*
 * Abstract ORMLite service base typed by its database helper class, adding nothing to
 * OrmLiteBaseService.
 */
package cn.draberex.framework.base;

import com.j256.ormlite.android.apptools.OrmLiteBaseService;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

public abstract class BaseService<H extends OrmLiteSqliteOpenHelper> extends OrmLiteBaseService<H>{

}
