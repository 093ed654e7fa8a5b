/*
 * Robolectric tests of the storage and utility helpers: KVKeeper values surviving a second init,
 * UserManager saving and clearing the user, MD5 digests of strings and files, PreferenceStore
 * counters, PhoneUtil device ids and FileStorage entries. Before each test, setUp points
 * GlobalContext and KVKeeper at that test's application.
 */
package com.cymevo.xianliao.common.util;

import android.app.Application;

import com.cymevo.xianliao.business.login.entity.UserEntity;
import com.cymevo.xianliao.common.manager.UserManager;
import com.cymevo.xianliao.common.util.io.PreferenceStore;
import com.cymevo.xianliao.common.util.pickle.impl.FileStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    private Application app;

    /**
     * Runs before every test, so each helper uses the application Robolectric created for that
     * test.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        GlobalContext.context = app;
        KVKeeper.init(app);
    }

    @Test
    public void kvKeeperStoresStringAndObject() {
        UserEntity user = new UserEntity();
        user.uid = "42";
        KVKeeper.putString("greeting", "hello");
        KVKeeper.putObject("user", user);

        // Initialising again must keep both values, which shows they were written to storage.
        KVKeeper.init(app);
        assertEquals("hello", KVKeeper.getString("greeting"));
        assertEquals("42", KVKeeper.getObject("user", UserEntity.class).uid);
        // A key never written reads back as null.
        assertNull(KVKeeper.getObject("missing", UserEntity.class));
    }

    @Test
    public void userManagerSavesReadsAndClearsTheUser() {
        // The test's application starts with no saved user.
        assertNull(UserManager.ins().getUid());
        UserEntity user = new UserEntity();
        user.uid = "7";
        user.access_token = "at";
        user.refresh_token = "rt";
        user.login_token = "lt";
        UserManager.saveUserEntityToLocal(user);

        assertEquals("7", UserManager.ins().getUid());
        assertEquals("at", UserManager.ins().getAccessToken());
        assertEquals("rt", UserManager.ins().getRefreshToken());
        assertEquals("lt", UserManager.ins().getLoginToken());

        // Clearing drops the tokens as well as the entity.
        UserManager.ins().clearUserEntity();
        assertNull(UserManager.ins().getUserEntity());
        assertNull(UserManager.ins().getAccessToken());
    }

    @Test
    public void md5OfStringAndFile() throws Exception {
        // The string digest is in lowercase hex, and an empty input gives an empty string.
        assertEquals("5d41402abc4b2a76b9719d911017c592", MD5UtilsCompat.encode("hello"));
        assertEquals("", MD5UtilsCompat.encode(""));

        File file = new File(app.getCacheDir(), "hello.txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write("hello".getBytes("UTF-8"));
        out.close();
        // The two file methods differ in letter case: getMD5OfFile gives uppercase and getFileMD5
        // lowercase. For a missing file, getMD5OfFile gives null.
        assertEquals("5D41402ABC4B2A76B9719D911017C592", MD5UtilsCompat.getMD5OfFile(file));
        assertEquals("5d41402abc4b2a76b9719d911017c592", MD5UtilsCompat.getFileMD5(file));
        assertNull(MD5UtilsCompat.getMD5OfFile(new File(app.getCacheDir(), "missing")));
    }

    @Test
    public void preferenceStoreKeepsACounterAcrossReads() {
        PreferenceStore.IntStore counter = PreferenceStore.ofInt("update_tip_count_1.3.5", 0);
        // Each set must be stored, so a new store under the same key reads 2 after two increments
        // from 0.
        counter.set(counter.get() + 1);
        counter.set(counter.get() + 1);

        assertEquals(2, PreferenceStore.ofInt("update_tip_count_1.3.5", 0).get());
        // A key never written returns the default passed in, here 5.
        assertEquals(5, PreferenceStore.ofInt("update_tip_count_other", 5).get());
    }

    @Test
    public void generatedDeviceIdIsNeverAnIllegalOne() {
        java.util.List<String> illegal = java.util.Arrays.asList(app.getResources().getStringArray(com.cymevo.xianliao.R.array.illegal_devi));
        // Five draws, each checked to be non-empty and not listed in the illegal_devi array.
        for (int i = 0; i < 5; i++) {
            String devi = PhoneUtil.generateDevi();
            assertFalse(devi == null || devi.isEmpty());
            assertFalse(illegal.contains(devi));
        }
        // A generated id has the same length as CaratConfig.devi.
        assertEquals(PhoneUtil.generateDevi().length(), com.cymevo.xianliao.common.config.CaratConfig.devi.length());
        android.telephony.TelephonyManager phone = (android.telephony.TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE);
        // Revoking the phone-state permission through the telephony shadow changes what
        // generateDevi can read; the permission is granted again at the end.
        org.robolectric.Shadows.shadowOf(phone).setReadPhoneStatePermission(false);
        assertEquals("without the phone-state right the id stays the same", PhoneUtil.generateDevi(), PhoneUtil.generateDevi());
        org.robolectric.Shadows.shadowOf(phone).setReadPhoneStatePermission(true);
    }

    @Test
    public void fileStoragePutsGetsAndDeletesEntries() {
        // A second FileStorage on the same directory reads what the first one wrote, and keys
        // containing a slash such as "a/b" are accepted.
        File dir = new File(app.getFilesDir(), "storage");
        FileStorage storage = new FileStorage(dir);
        assertTrue(storage.put("a/b", "{\"x\":1}"));
        assertTrue(storage.put("c", "2"));

        assertEquals("{\"x\":1}", new FileStorage(dir).get("a/b"));
        assertTrue(storage.contains("c"));
        // The count covers both entries, the nested "a/b" key included.
        assertEquals(2, storage.count());
        assertTrue(storage.delete("c"));
        assertNull(storage.get("c"));

        // deleteAll removes every entry, so the count drops to 0 and the nested key is gone too.
        assertTrue(storage.deleteAll());
        assertEquals(0, storage.count());
        assertFalse(storage.contains("a/b"));
    }
}
