// Stand-in for Forge's ForgeConfigSpec: typed values with their defaults and checks; no file is read or written.
package net.minecraftforge.common;

import java.util.List;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    private ForgeConfigSpec() {}

    public static class Builder {
        /** Sections and comments only shape the config file, which this stand-in does not write. */
        public Builder push(String section) { return this; }
        public Builder pop() { return this; }
        public Builder comment(String comment) { return this; }

        public BooleanValue define(String path, boolean defaultValue) { return new BooleanValue(defaultValue); }

        public <T> ConfigValue<T> define(String path, T defaultValue) { return new ConfigValue<>(defaultValue, v -> true); }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return new IntValue(defaultValue, v -> v >= min && v <= max);
        }

        public LongValue defineInRange(String path, long defaultValue, long min, long max) {
            return new LongValue(defaultValue, v -> v >= min && v <= max);
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return new DoubleValue(defaultValue, v -> v >= min && v <= max);
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return new ConfigValue<>(defaultValue, list -> list.stream().allMatch(elementValidator));
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(); }
    }

    public static class ConfigValue<T> {
        private final Predicate<? super T> validator;
        private T value;

        ConfigValue(T defaultValue, Predicate<? super T> validator) {
            this.value = defaultValue;
            this.validator = validator;
        }

        /**
         * Returns the default until set, whereas Forge's get throws IllegalStateException before
         * its config file is loaded.
         */
        public T get() { return value; }

        /** Keeps the value only when it passes the range or element check; else it stays as it was. */
        public void set(T value) {
            // A null or failing value is dropped silently here, whereas Forge's set stores the
            // value unchecked and corrects out-of-range values when the file is loaded.
            if (value != null && validator.test(value)) this.value = value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean defaultValue) { super(defaultValue, v -> true); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int defaultValue, Predicate<Integer> validator) { super(defaultValue, validator); }
    }

    public static class LongValue extends ConfigValue<Long> {
        LongValue(long defaultValue, Predicate<Long> validator) { super(defaultValue, validator); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(double defaultValue, Predicate<Double> validator) { super(defaultValue, validator); }
    }
}
