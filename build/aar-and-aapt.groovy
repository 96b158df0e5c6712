// generate-sources: unpack every resolved AAR, point its artifact at classes.jar (on all class paths),
// make AAR res readable by aapt v1, run aapt (R.java + resource apk), write Robolectric's test_config.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.plugin.MojoExecutionException
import java.util.zip.ZipFile

def prop = { String k, String d -> project.properties.getProperty(k) ?: d }
File base = project.basedir
File target = new File(project.build.directory)
File aarRoot = new File(target, 'aars')
File genDir = new File(target, 'generated-sources/aapt')
File apk = new File(target, 'aapt/resources.ap_')
File manifest = new File(base, prop('android.manifest', 'src/main/AndroidManifest.xml'))
File appRes = new File(base, prop('android.res', 'src/main/res'))
File appAssets = new File(base, prop('android.assets', 'src/main/assets'))
int maxApi = prop('aapt.maxApi', '29') as int
String aapt = prop('aapt.exe', 'aapt')
String framework = prop('aapt.framework', '/usr/share/android-framework-res/framework-res.apk')

def unzip = { File zip, File dest ->
  new ZipFile(zip).withCloseable { zf ->
    zf.entries().each { e ->
      File out = new File(dest, e.name)
      if (!out.canonicalPath.startsWith(dest.canonicalPath)) return
      if (e.directory) { out.mkdirs(); return }
      out.parentFile.mkdirs()
      out.withOutputStream { os -> zf.getInputStream(e).withCloseable { is -> os << is } }
    }
  }
}

def sanitize = { File res ->
  if (!res.isDirectory()) return
  res.eachDir { d ->   // e.g. values-v31: cannot link against API 29
    def m = (d.name =~ /-v(\d+)$/)
    if (m.find() && (m.group(1) as int) > maxApi) d.deleteDir()
  }
  res.eachFileRecurse { f ->
    if (!f.name.endsWith('.xml')) return
    String s = f.getText('UTF-8'), o = s
    if (f.parentFile.name.startsWith('values')) {
      s = s.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
      s = s.replaceAll(/<id\s+name="([^"]+)"\s*>\s*<\/id>/, '<item type="id" name="$1"/>')
      s = s.replaceAll(/<dimen\s+name="([^"]+)">\s*(-?[0-9.]+%p?)\s*<\/dimen>/,
              '<item type="dimen" format="fraction" name="$1">$2</item>')
      s = s.replaceAll(/(<attr\s+)format="[^"]*"\s+(name="android:[^"]+"\s*\/>)/, '$1$2')
    } else {
      s = s.replace('"@id/', '"@+id/')
    }
    if (s != o) f.write(s, 'UTF-8')
  }
}

def handler = new DefaultArtifactHandler('aar')
handler.addedToClasspath = true
handler.language = 'java'
def resDirs = [], pkgs = new LinkedHashSet<String>()
project.artifacts.findAll { it.type == 'aar' }.each { a ->
  File aarFile = a.file
  if (aarFile.name.endsWith('.jar')) return
  File dir = new File(aarRoot, "${a.groupId}/${a.artifactId}-${a.version}")
  File stamp = new File(dir, '.unpacked')
  if (!stamp.exists() || stamp.lastModified() < aarFile.lastModified()) {
    dir.deleteDir(); dir.mkdirs()
    unzip(aarFile, dir)
    sanitize(new File(dir, 'res'))
    stamp.text = aarFile.path
  }
  File jar = new File(dir, 'classes.jar')
  if (!jar.exists()) { jar.withOutputStream { new java.util.jar.JarOutputStream(it).close() } }
  if (new File(dir, 'libs').list()?.length) log.warn("AAR ${a} has libs/*.jar; they are NOT on the class path")
  a.file = jar
  a.artifactHandler = handler
  if (a.scope == 'test') return  // test AARs: classes only
  File res = new File(dir, 'res')
  if (res.isDirectory() && res.list().length > 0) resDirs << res
  File rtxt = new File(dir, 'R.txt')
  if (rtxt.exists() && rtxt.length() > 0) {
    def pm = (new File(dir, 'AndroidManifest.xml').getText('UTF-8') =~ /package="([^"]+)"/)
    if (pm.find()) pkgs << pm.group(1)
  }
}

if (!manifest.exists()) { log.info('no AndroidManifest.xml: aapt skipped'); return }
genDir.mkdirs(); apk.parentFile.mkdirs()
def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
     '-M', manifest.path, '-I', framework, '-J', genDir.path, '-F', apk.path]
if (appRes.isDirectory()) cmd += ['-S', appRes.path]
resDirs.each { cmd += ['-S', it.path] }
if (appAssets.isDirectory()) cmd += ['-A', appAssets.path]
String appPkg = (manifest.getText('UTF-8') =~ /package="([^"]+)"/).with { it.find() ? it.group(1) : null }
pkgs.remove(appPkg)
prop('android.extraPackages', '').split(',').each { if (it.trim()) pkgs << it.trim() }
if (pkgs) cmd += ['--extra-packages', pkgs.join(':')]
new File(target, 'aapt/aapt-command.txt').text = cmd.join(' \\\n  ') + '\n'
def p = cmd.execute()
def out = new StringBuilder(), err = new StringBuilder()
p.waitForProcessOutput(out, err)
if (p.exitValue() != 0) throw new MojoExecutionException("aapt failed (${p.exitValue()}):\n${err}\n${out}")
project.addCompileSourceRoot(genDir.path)

File cfg = new File(target, 'test-classes/com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
def props = ["android_merged_manifest=${manifest.path}", "android_resource_apk=${apk.path}",
      "android_custom_package=${appPkg}"]
if (appAssets.isDirectory()) props << "android_merged_assets=${appAssets.path}"
cfg.text = props.join('\n') + '\n'
