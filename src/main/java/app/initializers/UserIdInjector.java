/*
 * Sets three fields of a UserIdInitializer from outside: AuthEvents into authAnalyticsRepository,
 * a dispatcher into ioContext and a LoginRepository into loginRepository. Each method writes one
 * field without checks, so the calls can come in any order.
 */
package app.initializers;

import analytics2.AuthEvents;

import auth.LoginRepository;

import kotlinx.coroutines.CoroutineDispatcher;

import com.solrodor.news.initializer.UserIdInitializer;

public final class UserIdInjector {

  public static void injectUserIdConfig(UserIdInitializer viewModel,
      AuthEvents config) {
    viewModel.authAnalyticsRepository = config;
  }

  public static void injectUserIdLogger(UserIdInitializer viewModel,
      CoroutineDispatcher logger) {
    viewModel.ioContext = logger;
  }

  public static void injectUserIdService(UserIdInitializer initializer, LoginRepository loginService) {
    initializer.loginRepository = loginService;
  }
}
