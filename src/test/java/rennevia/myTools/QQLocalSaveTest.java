/*
 * Checks that QQLocalSave gives "" for a key never saved and that a second save under the same key
 * replaces the first.
 */
package rennevia.myTools;

import static org.junit.Assert.assertEquals;

import com.lorralia.gmyshop.ShopTestBase;

import org.junit.Test;

public class QQLocalSaveTest extends ShopTestBase {

    @Test
    public void keepsAndOverwritesAValue() {
        assertEquals("", QQLocalSave.get(context, "login_type"));
        QQLocalSave.save(context, "login_type", "userlogin");
        assertEquals("userlogin", QQLocalSave.get(context, "login_type"));
        QQLocalSave.save(context, "login_type", "jmslogin");
        assertEquals("jmslogin", QQLocalSave.get(context, "login_type"));
    }
}
