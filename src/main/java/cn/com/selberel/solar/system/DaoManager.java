/*
 * Maps bag classes to DAO classes and builds a new DAO for a given bag through reflection, handing
 * the bag to it.
 */
package cn.com.selberel.solar.system;

import cn.com.selberel.solar.beanbag.BeanBag;
import cn.com.selberel.solar.dao.IDao;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class DaoManager {

    private static HashMap<Class, Class> _mapping = new HashMap();

    public static void registerDAO(Class beanbag, Class daoclass){
        // Registering the same bag class again replaces the earlier DAO class.
        _mapping.put(beanbag, daoclass);
    }

    public static IDao getDaoInstance(BeanBag bag){
        IDao instance = null;
        // Lookup uses the bag's exact runtime class, so a subclass of a registered bag class gets
        // null.
        if(_mapping.containsKey(bag.getClass())){
            try {
                Constructor con = _mapping.get(bag.getClass()).getConstructor();
                if(con!=null){
                    instance = (IDao)con.newInstance();
                    instance.setBeanBag(bag);
                }
            } catch (Exception e) {
                // A DAO class without a public no-argument constructor, or any other reflection
                // failure, is printed here and yields null.
                e.printStackTrace();
            }
        }
        return instance;
    }

}
