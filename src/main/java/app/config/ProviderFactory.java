/*
 * Returns a fresh ProviderImpl as the Random delegate on every createDelegate call, with nothing
 * cached between calls.
 */
package app.config;

import kotlin.random.Random;

import org.jetbrains.annotations.NotNull;

import app.base.BaseProvider;
import randomsource.ProviderImpl;

public class ProviderFactory extends BaseProvider
{
    @Override
    @NotNull
    public Random createDelegate() {
        return new ProviderImpl();
    }
}
