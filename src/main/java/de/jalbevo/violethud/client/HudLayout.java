package de.jalbevo.violethud.client;

final class HudLayout {

	static final int AIR_Y_OFFSET = 74;

	private HudLayout() {
	}

	static int infoYOffset(boolean survivalLayout) {
		return survivalLayout ? 47 : 34;
	}

	static boolean airVisible(boolean canHurtPlayer, boolean underwater, int air, int maximum) {
		return canHurtPlayer && (underwater || air < maximum);
	}

	// Shifts the held item name from its vanilla height above the HUD and the air bar
	static int itemNameTranslation(boolean canHurtPlayer, boolean airVisible) {
		int vanillaOffset = canHurtPlayer ? 59 : 45;
		// For example, with damage possible and the air bar visible: 59 - (74 + 15) = -30.
		return vanillaOffset - (AIR_Y_OFFSET + (airVisible ? 15 : 0));
	}

	// Returns {full bubbles, visible bubbles} out of ten
	static int[] airBubbleCounts(int air, int maximum) {
		// Prevents division by zero when the maximum air is 0 or less.
		if (maximum <= 0) return new int[]{0, 0};
		// Full bubbles lag two air units behind. For example, with air 150 of 300, full is
		// ceil(4.93) = 5 and visible is 5.
		int full = Math.max(0, Math.min(10, (int) Math.ceil((air - 2) * 10.0 / maximum)));
		int visible = Math.max(full, Math.min(10, (int) Math.ceil(air * 10.0 / maximum)));
		return new int[]{full, visible};
	}
}
