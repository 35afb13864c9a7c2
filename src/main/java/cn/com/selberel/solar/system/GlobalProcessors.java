/*
 * Process-wide registry of connected processors keyed by processorKey, plus the one processor
 * currently selected for display. addProcessor and removeProcessor are synchronized so that the
 * map and the selection change together. Lookups read the concurrent map directly.
 */
package cn.com.selberel.solar.system;

import cn.com.selberel.solar.processor.AbstractProcessor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 已连接设备，按 processorKey() 登记
 */
public class GlobalProcessors {
	private static final Map<String, AbstractProcessor> processorMap = new ConcurrentHashMap<String, AbstractProcessor>();
	private static volatile AbstractProcessor currentProcessor;

	public static synchronized void addProcessor(AbstractProcessor processor) {
		// A processor with an existing key replaces the old entry. The first processor added
		// becomes the current one while none is selected.
		processorMap.put(processor.processorKey(), processor);
		if (currentProcessor == null) {
			currentProcessor = processor;
		}
	}

	public static synchronized void removeProcessor(String key) {
		AbstractProcessor processor = processorMap.remove(key);
		// The selection is cleared only when the removed processor was the current one, and no
		// replacement is chosen.
		if (processor != null && processor == currentProcessor) {
			currentProcessor = null;
		}
	}

	public static AbstractProcessor getCurrentProcessor() {
		return currentProcessor;
	}

	public static void setCurrentProcessor(AbstractProcessor processor) {
		currentProcessor = processor;
	}

	public static AbstractProcessor findProcessor(String key) {
		return key == null ? null : processorMap.get(key);
	}

	public static AbstractProcessor findProcessorBySerialno(String serialno) {
		for (Map.Entry<String, AbstractProcessor> entry : processorMap.entrySet()) {
			// Matching is by key suffix, so serial "23" also matches key "COM3_123". The first hit
			// in the map's unspecified iteration order is returned.
			if (entry.getKey().endsWith(serialno)) {
				return entry.getValue();
			}
		}
		return null;
	}

	public static Collection<AbstractProcessor> getProcessersCopy() {
		// Returns a snapshot, so callers can iterate while processors are being added or removed.
		return new ArrayList<AbstractProcessor>(processorMap.values());
	}

	public static Map<String, AbstractProcessor> getProcessorMap() {
		// Returns the live map; changes made through it bypass the synchronized add and remove.
		return processorMap;
	}

	public static Map<String, AbstractProcessor> getProcessorMapCopy() {
		return new HashMap<String, AbstractProcessor>(processorMap);
	}
}
