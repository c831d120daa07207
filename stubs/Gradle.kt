// Stand-in for the Gradle launcher, which no registry here serves: runs Gradle 8.10 in-process on a
// directory, as ../shared/gradle-notes.md says: settings from settings.gradle, then build.gradle.
package stubs

import java.io.File
import java.nio.file.Files
import java.util.Properties
import java.util.zip.ZipFile
import kotlin.system.exitProcess
import org.gradle.api.Project
import org.gradle.api.internal.GradleInternal
import org.gradle.api.internal.initialization.ScriptHandlerFactory
import org.gradle.api.internal.project.ProjectInternal
import org.gradle.api.internal.properties.GradleProperties
import org.gradle.groovy.scripts.TextResourceScriptSource
import org.gradle.initialization.DependenciesAccessors
import org.gradle.initialization.SettingsFactory
import org.gradle.internal.instantiation.InstantiatorFactory
import org.gradle.internal.resource.TextFileResourceLoader
import org.gradle.testfixtures.ProjectBuilder

/**
 * Lays out the Gradle home around the gradle-api jar in its lib/ folder, which must be on the classpath: each
 * module, and each jar that a module names, is a link to that jar, which holds them all.
 */
private fun layOutGradleHome() {
    val jar = File(ProjectBuilder::class.java.protectionDomain.codeSource.location.toURI())
    File(jar.parentFile, "plugins").mkdirs()
    ZipFile(jar).use { zip ->
        zip.entries().asSequence().filter { it.name.endsWith("-classpath.properties") }.flatMap { entry ->
            val runtime = Properties().apply { zip.getInputStream(entry).use { load(it) } }.getProperty("runtime", "")
            runtime.split(',').filter { it.isNotEmpty() } + (entry.name.removeSuffix("-classpath.properties") + "-8.10.jar")
        }.map { File(jar.parentFile, it).toPath() }.filterNot { Files.exists(it) }.forEach {
            Files.createSymbolicLink(it, jar.toPath().fileName)
        }
    }
}

fun runBuild(projectDir: File): Project {
    layOutGradleHome()
    val dir = projectDir.absoluteFile
    val project = ProjectBuilder.builder().withProjectDir(dir)
        .withGradleUserHomeDir(File(System.getProperty("java.io.tmpdir"), "stub-gradle-user-home")).build() as ProjectInternal
    val gradle = project.gradle as GradleInternal
    val services = gradle.services
    val file = File(dir, "settings.gradle")
    val source = TextResourceScriptSource(services.get(TextFileResourceLoader::class.java).loadFile("settings file", file))
    val settings = SettingsFactory(
        services.get(InstantiatorFactory::class.java).decorateLenient(services), services, services.get(ScriptHandlerFactory::class.java)
    ).createSettings(gradle, dir, source, services.get(GradleProperties::class.java), gradle.startParameter, gradle.classLoaderScope).settings
    settings.apply(mapOf("from" to file))
    gradle.buildListenerBroadcaster.settingsEvaluated(settings)
    services.get(DependenciesAccessors::class.java).generateAccessors(
        settings.dependencyResolutionManagement.dependenciesModelBuilders, settings.classLoaderScope, settings
    )
    // Unlike a real Gradle build, only this one project is evaluated; projects that
    // settings.gradle includes are never created.
    project.evaluate()
    return project
}

fun main(args: Array<String>) {
    try {
        runBuild(File(args.single()))
        exitProcess(0) // Gradle's services leave threads running
    } catch (ex: Exception) {
        System.err.println("BUILD FAILED")
        generateSequence<Throwable>(ex) { it.cause }.forEach { System.err.println("> ${it.message}") }
        exitProcess(1)
    }
}
