package app.filter;

import androidx.navigation.ui.AppBarConfiguration;

import kotlin.jvm.functions.Function0;

/**
 * Adapts function to interface represented by single abstract method of listener.
 */
public final class BooleanFunctionAdapter implements AppBarConfiguration.OnNavigateUpListener {

	public final Function0 invoker;

	public BooleanFunctionAdapter(Function0 invoker) {
		this.invoker = invoker;
	}

	@Override
	public final boolean onNavigateUp() {
		// The cast unboxes the result, so a null or non-Boolean return from invoke fails here at
		// runtime.
		return (Boolean) invoker.invoke();
	}
}
