/*
 * Screen for choosing what each of the three HUD info slots shows. A row of slot tabs picks the
 * target slot; a grid below lists every InfoMode, where slots 1 and 2 take one mode each and slot
 * 3 toggles up to three. When the selected content needs it, a custom-text box and timer or
 * stopwatch controls appear. Every click changes the shared config and calls rebuildWidgets, which
 * runs init again so markers and times redraw; mode choices save at once, and closing or removing
 * the screen saves again.
 */
package de.jalbevo.violethud.client;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class HudInfoSlotsScreen extends Screen {
	private static final List<HudConfig.InfoMode> MODES = List.of(HudConfig.InfoMode.values());
	private final Screen parent;
	/**
	 * The shared config object, so changes made here are visible to the HUD without reloading.
	 */
	private final HudConfig config = FaibysVioletHudClient.config();
	/**
	 * 1 is the left slot, 2 the right slot, 3 the multi-mode slot.
	 */
	private int targetSlot = 1;

	public HudInfoSlotsScreen(Screen parent) {
		super(Component.literal(FaibysVioletHudClient.tr("slots.title")));
		this.parent = parent;
	}

	private Component text(String key, Object... args) { return Component.literal(HudText.get(config.language(), key, args)); }

	@Override
	protected void init() {
		int center = width / 2;
		int targetY = 34;
		for (int slot = 1; slot <= 3; slot++) {
			// Copied into an effectively final local so the button lambda can capture it.
			int selected = slot;
			String marker = targetSlot == slot ? "> " : "";
			addRenderableWidget(Button.builder(Component.literal(marker + FaibysVioletHudClient.tr("slots.slot" + slot)), b -> {
				targetSlot = selected;
				rebuildWidgets();
			}).bounds(center - 153 + (slot - 1) * 103, targetY, 100, 20).build());
		}
		// Between two and four columns; a 320 px wide screen gives three columns of 94 px buttons
		// and a 290 px grid.
		int columns = Math.min(4, Math.max(2, width / 100));
		int buttonWidth = Math.min(94, (width - 20) / columns - 4);
		int gridWidth = columns * (buttonWidth + 4) - 4;
		int gridX = center - gridWidth / 2;
		int gridY = 74;
		for (int index = 0; index < MODES.size(); index++) {
			HudConfig.InfoMode mode = MODES.get(index);
			boolean selected = selected(mode);
			String label = (selected ? "[x] " : "") + mode.label(config.language());
			addRenderableWidget(Button.builder(Component.literal(label), b -> choose(mode))
				.bounds(gridX + index % columns * (buttonWidth + 4), gridY + index / columns * 22, buttonWidth, 20).build());
		}
		// Places the controls under the last grid row, for example 74 + 6 * 22 + 4 = 210 for 16
		// modes in three columns, but never lower than height - 66.
		int controlsY = Math.min(height - 66, gridY + ((MODES.size() + columns - 1) / columns) * 22 + 4);
		// Null for slot 3, which is checked through slot3Contains instead.
		HudConfig.InfoMode singleMode = targetSlot == 1 ? config.leftInfoMode() : targetSlot == 2 ? config.rightInfoMode() : null;
		boolean showCustom = singleMode == HudConfig.InfoMode.CUSTOM || (targetSlot == 3 && config.slot3Contains(HudConfig.InfoMode.CUSTOM));
		if (showCustom) {
			EditBox custom = new EditBox(font, center - 194, 52, 388, 20, text("info.custom"));
			custom.setMaxLength(24);
			custom.setValue(targetSlot == 1 ? config.leftCustomText() : targetSlot == 2 ? config.rightCustomText() : config.slot3CustomText());
			custom.setHint(text("info.custom"));
			// Each edit updates the config at once; it is written to disk on close.
			custom.setResponder(value -> {
				if (targetSlot == 1) config.setLeftCustomText(value);
				else if (targetSlot == 2) config.setRightCustomText(value);
				else config.setSlot3CustomText(value);
			});
			addRenderableWidget(custom);
		}
		boolean showTimer = singleMode == HudConfig.InfoMode.TIMER || (targetSlot == 3 && config.slot3Contains(HudConfig.InfoMode.TIMER));
		boolean showStopwatch = singleMode == HudConfig.InfoMode.STOPWATCH || (targetSlot == 3 && config.slot3Contains(HudConfig.InfoMode.STOPWATCH));
		int controlRow = controlsY;
		if (showTimer) {
			// The label shows the time at build time and changes on the next rebuild.
			addRenderableWidget(Button.builder(text("slots.timer", format(config.timerRemainingMillis())), b -> { config.toggleTimer(); rebuildWidgets(); })
				.bounds(center - 194, controlRow, 190, 20).build());
			addRenderableWidget(Button.builder(text("slots.timer_reset"), b -> { config.resetTimer(); rebuildWidgets(); })
				.bounds(center + 4, controlRow, 52, 20).build());
			// Keeps the seconds part; setTimerDuration caps the result at 99:59.
			addRenderableWidget(Button.builder(Component.literal("+1m"), b -> { config.setTimerDuration(config.timerMinutes() + 1, config.timerSecondsPart()); rebuildWidgets(); })
				.bounds(center + 58, controlRow, 32, 20).build());
			addRenderableWidget(Button.builder(Component.literal("-1m"), b -> { config.setTimerDuration(Math.max(0, config.timerMinutes() - 1), config.timerSecondsPart()); rebuildWidgets(); })
				.bounds(center + 92, controlRow, 32, 20).build());
			addRenderableWidget(Button.builder(Component.literal("+10s"), b -> { config.setTimerDuration(config.timerMinutes(), config.timerSecondsPart() + 10); rebuildWidgets(); })
				.bounds(center + 126, controlRow, 32, 20).build());
			// Subtracts from the total in seconds, so 2:05 becomes 115 s (1:55); results under one
			// second are raised to 1 s.
			addRenderableWidget(Button.builder(Component.literal("-10s"), b -> { config.setTimerDuration(0, config.timerMinutes() * 60 + config.timerSecondsPart() - 10); rebuildWidgets(); })
				.bounds(center + 160, controlRow, 32, 20).build());
			controlRow += 22;
		}
		if (showStopwatch) {
			addRenderableWidget(Button.builder(text("slots.stopwatch", format(config.stopwatchMillis())), b -> { config.toggleStopwatch(); rebuildWidgets(); })
				.bounds(center - 194, controlRow, 190, 20).build());
			addRenderableWidget(Button.builder(text("slots.stopwatch_reset"), b -> { config.resetStopwatch(); rebuildWidgets(); })
				.bounds(center + 4, controlRow, 188, 20).build());
		}
		addRenderableWidget(Button.builder(text("menu.back"), b -> onClose()).bounds(center - 100, height - 22, 200, 20).build());
	}

	private boolean selected(HudConfig.InfoMode mode) {
		return targetSlot == 1 ? config.leftInfoMode() == mode : targetSlot == 2 ? config.rightInfoMode() == mode : config.slot3Contains(mode);
	}

	/**
	 * For slot 3, OFF clears every mode rather than being toggled, since toggleSlot3Mode ignores
	 * OFF.
	 */
	private void choose(HudConfig.InfoMode mode) {
		if (targetSlot == 1) config.setLeftInfoMode(mode);
		else if (targetSlot == 2) config.setRightInfoMode(mode);
		else if (mode == HudConfig.InfoMode.OFF) config.clearSlot3();
		else config.toggleSlot3Mode(mode);
		config.save();
		rebuildWidgets();
	}

	/**
	 * Truncates to whole seconds, for example 125,000 ms gives "02:05"; minutes above 99 print
	 * with more digits.
	 */
	private static String format(long millis) {
		long total = Math.max(0L, millis) / 1000L;
		return String.format(Locale.ROOT, "%02d:%02d", total / 60L, total % 60L);
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		super.extractRenderState(graphics, mouseX, mouseY, partialTick);
		graphics.centeredText(font, title, width / 2, 10, config.theme().textHigh);
		graphics.centeredText(font, text("slots.subtitle"), width / 2, 21, 0xFFBBB6C0);
		HudConfig.InfoMode singleMode = targetSlot == 1 ? config.leftInfoMode() : targetSlot == 2 ? config.rightInfoMode() : null;
		boolean customVisible = singleMode == HudConfig.InfoMode.CUSTOM || (targetSlot == 3 && config.slot3Contains(HudConfig.InfoMode.CUSTOM));
		// The hint shares the area the custom-text box uses, so it is drawn only when that box is
		// hidden.
		if (!customVisible) {
			String description = targetSlot == 3
				? HudText.get(config.language(), "slots.slot3_hint", config.slot3Modes().size())
				: HudText.get(config.language(), "slots.single_hint");
			graphics.centeredText(font, Component.literal(description), width / 2, 59, config.theme().textHigh);
		}
		// Frames the mode grid, shrinking on short screens.
		graphics.outline(width / 2 - 194, 70, 388, Math.min(height - 140, 94), config.theme().edgeLow);
	}

	@Override
	public void onClose() {
		config.save();
		Minecraft.getInstance().setScreenAndShow(parent);
	}

	@Override
	public void removed() { config.save(); }

	/**
	 * Returning false keeps the game running behind this screen.
	 */
	@Override
	public boolean isPauseScreen() { return false; }
}
