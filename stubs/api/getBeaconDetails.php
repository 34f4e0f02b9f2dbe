<?php
// Stand-in for the web API: the place of the beacon with this major and minor; an unknown beacon
// gets an empty object.
require __DIR__ . '/data.php';

$details = new stdClass();
foreach (load_places() as $place) {
    if ((string) $place['major_number'] === ($_GET['majorNumber'] ?? '')
            && (string) $place['minor_number'] === ($_GET['minorNumber'] ?? '')) {
        $details = array_intersect_key($place, array_flip(
            ['title', 'description', 'source_image', 'source_link', 'welcome_message']));
    }
}
echo json_encode($details);
