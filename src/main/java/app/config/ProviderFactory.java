package app.config;

import app.provider.Provider;

import org.jetbrains.annotations.NotNull;

import app.base.BaseProvider;
import app.delegate.ProviderImpl;

public class ProviderFactory extends BaseProvider
{
    /**
     * Each call builds a new ProviderImpl; no instance is cached.
     */
    @Override
    @NotNull
    public Provider createDelegate() {
        return new ProviderImpl();
    }
}
