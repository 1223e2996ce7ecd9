/*
 * Starts the plugin by running the update check, copying the three bundled YAML files into the
 * data folder, registering the listeners and attaching the narguard command executor.
 */
package pelvitix.narguard;

import pelvitix.narguard.initializers.ListenerInitializer;
import pelvitix.narguard.utils.ConfigurationUtil;
import pelvitix.narguard.utils.SpigotUpdater;

import org.bukkit.plugin.java.JavaPlugin;

public class NarGuard extends JavaPlugin {
	public void onEnable() {

		ConfigurationUtil cu = new ConfigurationUtil(this);
		SpigotUpdater updater = new SpigotUpdater(this,57051);

		// This runs before the files are created, so on a first start Config.yml is absent and no
		// check happens.
		updater.notifyUpdated();

		cu.createConfig("Config.yml");
		cu.createConfig("Messages.yml");
		cu.createConfig("System.yml");

		new ListenerInitializer(this, this);

		this.getCommand("narguard").setExecutor(new NarGuardCommand(this));



	}
}
