/*
 * Handles the narguard command: no argument or help shows the Help text, reload re-reads the three
 * files for holders of narguard.reload, and version or ver prints the plugin version after the
 * configured prefix.
 */
package pelvitix.narguard;

import pelvitix.narguard.utils.ConfigurationUtil;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class NarGuardCommand implements CommandExecutor {
		private Plugin plugin;
		public NarGuardCommand(Plugin plugin) {
			this.plugin = plugin;
		}
		@Override
		public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		ConfigurationUtil cu = new ConfigurationUtil(plugin);

		  if (cmd.getName().equalsIgnoreCase("narguard")) {
			  // This is read before any reload, so the reload reply still uses the previous
			  // Messages.yml text.
			  YamlConfiguration ms = cu.getConfiguration("Messages.yml");
		     if (args.length < 1 || args[0].equals("help")) {
		 		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ms.getString("Help")));

		     } else if(args[0].equals("reload")) {
		    	if(sender.hasPermission("narguard.reload")) {
		    		// getConfiguration re-reads the file on every call, so these calls only parse
		    		// each file and log a warning if it is missing or invalid.
		    		cu.reloadConfiguration("Config.yml");
		    		cu.reloadConfiguration("Messages.yml");
		    		cu.reloadConfiguration("System.yml");
		    		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ms.getString("Prefix")+
		    				ms.getString("Commands.reload")));
		    	}else {
		    		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ms.getString("Prefix")+
		    				ms.getString("Commands.error.permission")));
		    	}
		     }else if(args[0].equals("version") || args[0].equals("ver")) {
		    	sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ms.getString("Prefix")+"&fPlugin version: v%version%")
		    	.replace("%version%",plugin.getDescription().getVersion()));

		     }

		     // Any other subcommand sends nothing but still returns true, so no usage message
		     // appears.
		     return true;
		  }
		  return false;
		}




}
