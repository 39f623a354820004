package org.bukkit;

import java.util.regex.Pattern;

/**
 * Stand-in for the Bukkit API: the game's colour and format codes.
 */
public final class ChatColor {
	
	// An altColorChar before a colour (0-9, a-f) or format (k-o, r) code becomes the game's § code.
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		return Pattern.compile(Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-or])", Pattern.CASE_INSENSITIVE)
				.matcher(textToTranslate).replaceAll(m -> "\u00a7" + m.group(1).toLowerCase());
	}

}
