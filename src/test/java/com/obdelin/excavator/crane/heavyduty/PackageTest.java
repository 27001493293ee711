/*
 * Packages the app's manifest and resources once with the aapt tool, then checks the dump against
 * BuildConfig and the generated R class.
 */
package com.obdelin.excavator.crane.heavyduty;

import static org.junit.Assert.*;

import org.junit.*;

public class PackageTest {
  static String aapt(String command) throws Exception {
    // The command is split on single spaces, so arguments cannot contain spaces; the package path
    // comes last so "-F" takes it.
    Process process = new ProcessBuilder(("aapt " + command + " target/app.ap_").split(" ")).redirectErrorStream(true).start();
    var out = new String(process.getInputStream().readAllBytes());
    // The tool's output becomes the failure message on a nonzero exit.
    assertEquals(out, 0, process.waitFor());
    return out;
  }

  @BeforeClass
  public static void packageApp() throws Exception {
    aapt("package -f -M src/main/AndroidManifest.xml -S src/main/res -I /usr/share/android-framework-res/framework-res.apk -F");
  }

  @Test
  public void badgingMatchesBuildConfig() throws Exception {
    assertTrue(aapt("dump badging").startsWith("package: name='" + BuildConfig.APPLICATION_ID
        + "' versionCode='" + BuildConfig.VERSION_CODE + "' versionName='" + BuildConfig.VERSION_NAME + "'"));
  }

  @Test
  public void everyFieldOfRIsAResource() throws Exception {
    // R fields use underscores where resource names have dots, so "Theme.App" must match field
    // Theme_App.
    var resources = aapt("dump resources").replace('.', '_');
    for (var type : R.class.getDeclaredClasses()) {
      for (var field : type.getDeclaredFields()) {
        // The colons on both sides keep "icon" from matching "icon_round".
        var name = ":" + type.getSimpleName() + "/" + field.getName() + ":";
        assertTrue(name, resources.contains(name));
      }
    }
  }
}
