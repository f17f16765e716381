/*
 * Keeps a map from a class to one instance and hands instances out by exact key. register stores
 * an instance, and get looks it up and throws when none is stored. inject fills @Inject fields by
 * their declared type. viewModelFactory builds a view model by looking up its constructor
 * arguments and then injecting its fields. A field or parameter typed as a supertype or subtype of
 * the registered key is not found.
 */
package com.dravono.apps.android;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * The app's object graph: one instance per registered type, @Inject fields filled from it, and the
 * view-model factory that builds each presenter from its constructor's parameter types.
 */
public final class AppGraph {

    /**
     * Keyed by the class passed to register, not by the instance's runtime class; registering the
     * same key again replaces the earlier instance.
     */
    private final Map<Class<?>, Object> instances = new HashMap<>();

    public final ViewModelProvider.Factory viewModelFactory = new ViewModelProvider.Factory() {
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Constructor arguments are resolved first and @Inject fields are set afterwards, so
            // the constructor cannot yet see injected fields.
            return inject(construct(modelClass));
        }
    };

    public AppGraph(Context context) {
        register(Context.class, context);
        // Registering the factory under its own type lets a constructor or @Inject field ask the
        // graph for ViewModelProvider.Factory.
        register(ViewModelProvider.Factory.class, viewModelFactory);
    }

    public static AppGraph from(Context context) {
        // The cast throws unless the application object is an EventApplication, and the result is
        // null if this runs before that application's onCreate has built the graph.
        return ((EventApplication) context.getApplicationContext()).getGraph();
    }

    public <T> T register(Class<? super T> type, T instance) {
        instances.put(type, instance);
        return instance;
    }

    public <T> T get(Class<T> type) {
        Object instance = instances.get(type);
        if (instance == null) {
            // A stored null also reaches this line, since get cannot tell it apart from a missing
            // key.
            throw new IllegalStateException("Nothing in the graph for " + type.getName());
        }
        return type.cast(instance);
    }

    /** Sets every @Inject field of the target's class and its superclasses. */
    public <T> T inject(T target) {
        // Walks up toward Object so fields declared in superclasses are filled too; a subclass's
        // own fields are set before its parents'.
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.isAnnotationPresent(Inject.class)) {
                    field.setAccessible(true);
                    try {
                        field.set(target, get(field.getType()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return target;
    }

    private <T> T construct(Class<T> type) {
        // Takes the first public constructor, but getConstructors returns them in no fixed order,
        // so a view model needs exactly one public constructor; with none, indexing the empty
        // array throws.
        Constructor<?> constructor = type.getConstructors()[0];
        Class<?>[] parameterTypes = constructor.getParameterTypes();
        Object[] arguments = new Object[parameterTypes.length];
        for (int i = 0; i < parameterTypes.length; i++) {
            arguments[i] = get(parameterTypes[i]);
        }
        try {
            return type.cast(constructor.newInstance(arguments));
        } catch (ReflectiveOperationException e) {
            // Wraps a constructor that throws as well as one that cannot be invoked, keeping the
            // cause.
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }
    }
}
