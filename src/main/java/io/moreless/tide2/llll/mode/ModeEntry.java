/*
 * Holds the display and launch data for one mode: a name, a summary, a colour, the session modes
 * offered for quick start, the bubble presets to draw, a TimerMode and an Intent. The constructor
 * checks every reference field for null, and no field is reassigned afterwards. equals, hashCode
 * and toString cover all seven fields, and getIntent hands out a fresh Intent built from the
 * stored one rather than the stored object itself.
 */
package io.moreless.tide2.llll.mode;

import android.content.Intent;

import io.moreless.tide2.model.SessionMode;
import io.moreless.tide2.model.TimerMode;
import io.moreless.tide2.view.BubbleView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ModeEntry {
	private final CharSequence name;
	private final CharSequence summary;
	private final int color;
	private final List<SessionMode> quickStartTypes;
	private final List<BubbleView.BubbleAttr> bubbleAttrs;
	private final TimerMode runningMode;
	private final Intent intent;

	public final CharSequence getName() {
		return name;
	}

	public final CharSequence getSummary() {
		return summary;
	}

	public final int getColor() {
		return color;
	}

	public final List<SessionMode> getQuickStartTypes() {
		return quickStartTypes;
	}

	public final List<BubbleView.BubbleAttr> getBubbleAttrs() {
		return bubbleAttrs;
	}

	public final TimerMode getRunningMode() {
		return runningMode;
	}

	public final Intent getIntent() {
		// Because the result is a new Intent built from the stored one, callers can add extras or
		// flags to it without changing what later calls return.
		return new Intent(this.intent);
	}

	public ModeEntry(CharSequence name, CharSequence summary, int color, List<? extends SessionMode> quickStartTypes, List<BubbleView.BubbleAttr> bubbleAttrs, TimerMode runningMode, Intent intent) {
		Intrinsics.checkParameterIsNotNull(name, "name");
		Intrinsics.checkParameterIsNotNull(summary, "summary");
		Intrinsics.checkParameterIsNotNull(quickStartTypes, "quickStartTypes");
		Intrinsics.checkParameterIsNotNull(bubbleAttrs, "bubbleAttrs");
		Intrinsics.checkParameterIsNotNull(runningMode, "runningMode");
		Intrinsics.checkParameterIsNotNull(intent, "intent");
		this.name = name;
		this.summary = summary;
		this.color = color;
		// The cast narrows the wildcard list type so it can be stored and returned as
		// List<SessionMode>; the list object itself is kept, not copied, so later changes by its
		// owner show through getQuickStartTypes.
		this.quickStartTypes = (List<SessionMode>) quickStartTypes;
		this.bubbleAttrs = bubbleAttrs;
		this.runningMode = runningMode;
		this.intent = intent;
	}

	@Override
	public boolean equals(Object other) {
		if (this != other) {
			if (other instanceof ModeEntry) {
				ModeEntry entry = (ModeEntry) other;
				if (Intrinsics.areEqual(this.name, entry.name) && Intrinsics.areEqual(this.summary, entry.summary) && this.color == entry.color && Intrinsics.areEqual(this.quickStartTypes, entry.quickStartTypes) && Intrinsics.areEqual(this.bubbleAttrs, entry.bubbleAttrs) && Intrinsics.areEqual(this.runningMode, entry.runningMode) && Intrinsics.areEqual(this.intent, entry.intent)) {
					return true;
				}
			}

			return false;
		} else {
			return true;
		}
	}

	@Override
	public int hashCode() {
		CharSequence sequence = this.name;
		// Folds the fields in declaration order with multiplier 31 and adds color as a plain int;
		// for example, name hash 1, summary hash 2 and color 3 give (1*31 + 2)*31 + 3 = 1026
		// before the lists are folded in.
		int result = ((sequence != null ? sequence.hashCode() : 0) * 31
				+ (this.summary != null ? this.summary.hashCode() : 0)) * 31
				+ this.color;
		List<SessionMode> list = this.quickStartTypes;
		result = result * 31 + (list != null ? list.hashCode() : 0);
		List<BubbleView.BubbleAttr> bubble = bubbleAttrs;
		result = result * 31 + (bubble != null ? bubble.hashCode() : 0);
		TimerMode mode = this.runningMode;
		result = result * 31 + (mode != null ? mode.hashCode() : 0);
		Intent intent = this.intent;
		return result * 31 + (intent != null ? intent.hashCode() : 0);
	}

	@Override
	public String toString() {
		return "ModeEntry(name=" + this.name + ", summary=" + this.summary + ", color=" + this.color + ", quickStartTypes=" + this.quickStartTypes + ", bubbleAttrs=" + this.bubbleAttrs + ", runningMode=" + this.runningMode + ", intent=" + this.intent + ")";
	}
}
