package config;

/** Options a SessionStateMachine can be built with; TerminalSession passes none (null). */
public class SessionConfig {
}
