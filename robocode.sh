#!/bin/sh
# Runs a battle file in Robocode, built first if needed:
#   ./robocode.sh battles/duel.battle            headless, prints Robocode's results
#   ./robocode.sh battles/duel.battle --display  in Robocode's own window
set -e
[ -f "$1" ] || { echo "usage: $0 BATTLE_FILE [--display]" >&2; exit 2; }
battle=$(cd "$(dirname "$1")" && pwd)/$(basename "$1")
cd "$(dirname "$0")"
mvn -q -B process-classes
cd target/robocode
opens="--add-opens=java.base/sun.net.www.protocol.jar=ALL-UNNAMED"
if [ "$2" = "--display" ]; then
	exec java $opens --add-opens=java.base/java.lang.reflect=ALL-UNNAMED \
		--add-opens=java.desktop/javax.swing.text=ALL-UNNAMED --add-opens=java.desktop/sun.awt=ALL-UNNAMED \
		-cp "libs/*" robocode.Robocode -cwd . -battle "$battle"
fi
exec java $opens -Djava.awt.headless=true -cp "libs/*" robocode.Robocode -cwd . -battle "$battle" -nodisplay -nosound
