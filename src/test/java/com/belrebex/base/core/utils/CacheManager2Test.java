package com.belrebex.base.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.belrebex.component.AppContext;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The rules the app's callers lean on: generic values come back through their TypeToken type and a
 * missing or cleared key answers null (SearchActivity, PortalCache, HomepageFragment); the lock
 * flags the safety settings read through getInstance() are the ones the background lock reads
 * through getUser(), and consent stored on the start path is seen by the global store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheManager2Test {

  @Before
  public void setUp() {
    AppContext.init(RuntimeEnvironment.getApplication());
  }

  @Test
  public void genericListRoundTripsAndNullClearsTheKey() {
    CacheManager2 cache = CacheManager2.getInstance();
    Type type = new TypeToken<List<String>>() {}.getType();
    assertNull(cache.getObject("search_user_history", type));

    cache.putObject("search_user_history", Arrays.asList("a", "b"));
    List<String> back = cache.get("search_user_history", type);
    assertEquals(Arrays.asList("a", "b"), back);
    assertEquals(back, cache.getCache("search_user_history", type));

    cache.put("search_user_history", null);
    assertFalse(cache.contains("search_user_history"));
    assertNull(cache.getObject("search_user_history", type));
  }

  @Test
  public void settingsLockFlagsAndConsentAreSeenByEveryAccessor() {
    CacheManager2.getInstance().putBoolean("OpenGesture", true);
    CacheManager2.getInstance().putBoolean("AgreePrivacy", true);
    assertTrue(CacheManager2.getUser().getBoolean("OpenGesture", false));
    assertTrue(CacheManager2.getGlobal().hasKey("AgreePrivacy"));
    // A key holding another type answers the default rather than throwing.
    assertEquals(0L, CacheManager2.getUser().getLong("OpenGesture"));
  }
}
